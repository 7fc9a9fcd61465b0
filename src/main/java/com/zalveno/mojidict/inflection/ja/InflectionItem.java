/*
 * One table row. Rows from InflectionItems get sectionId 0 for the first section and one more at
 * each change of section.
 */
package com.zalveno.mojidict.inflection.ja;

/**
 * A row of the inflection table, in the section whose id it carries.
 */
public class InflectionItem {
    public final long sectionId;
    public final String section;
    public final String name;
    public final String value;

    public InflectionItem(long sectionId, String section, String name, String value) {
        this.sectionId = sectionId;
        this.section = section;
        this.name = name;
        this.value = value;
    }
}
