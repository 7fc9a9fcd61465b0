/*
 * Turns forms into rows, numbering each run of equal section labels.
 */
package com.zalveno.mojidict.inflection.ja;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of the inflection table.
 */
public class InflectionItems {

    /** One row a form, in order; rows of one section share its id. A null list gives no rows. */
    public static List<InflectionItem> fromForms(List<InflectionForm> forms) {
        List<InflectionItem> items = new ArrayList<>();
        if (forms == null) {
            return items;
        }
        // Starting at -1 gives the first section id 0. A section that comes back after another one
        // gets a new id: BASIC, VOICE, BASIC gives 0, 1, 2. Each form needs a non-null section.
        long sectionId = -1;
        String section = null;
        for (InflectionForm form : forms) {
            if (!form.section.equals(section)) {
                section = form.section;
                sectionId++;
            }
            items.add(new InflectionItem(sectionId, form.section, form.name, form.value));
        }
        return items;
    }
}
