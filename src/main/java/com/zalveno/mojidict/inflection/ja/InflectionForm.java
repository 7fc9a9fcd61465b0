/*
 * A plain value built by JaInflector; the section label groups forms in the table, and
 * InflectionItems turns each form into a row.
 */
package com.zalveno.mojidict.inflection.ja;

/**
 * One inflected form of a word: its section (such as 基本形), its name and the word in that form.
 */
public class InflectionForm {
    public final String section;
    public final String name;
    public final String value;

    public InflectionForm(String section, String name, String value) {
        this.section = section;
        this.name = name;
        this.value = value;
    }
}
