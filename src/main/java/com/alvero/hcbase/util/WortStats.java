/*
 * Counts one view of a word in a Realm transaction, keyed by the word's primary key.
 */
package com.alvero.hcbase.util;

import com.alvero.mojidict.Models.Wort;
import com.zalveno.mojidict.core.model.TargetStatus;

import io.realm.Realm;

/**
 * How often each word was viewed, in the user database.
 */
public class WortStats {

    public static void updateView(Realm realm, final Wort wort) {
        realm.executeTransaction(r -> {
            TargetStatus status = r.where(TargetStatus.class).equalTo("targetId", wort.getPk()).findFirst();
            // The first view creates the status under that key; addView then runs for new and
            // existing entries alike.
            if (status == null) {
                status = r.createObject(TargetStatus.class, wort.getPk());
            }
            status.addView();
        });
    }
}
