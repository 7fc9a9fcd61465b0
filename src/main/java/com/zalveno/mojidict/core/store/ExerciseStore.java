/*
 * Pairs a Realm with a replaceable schedule parameter value of any type; it neither opens nor
 * closes the realm.
 */
package com.zalveno.mojidict.core.store;

import io.realm.Realm;

/**
 * The word tests of one user database: its Realm, and the parameters of its current schedule
 * (null without one).
 */
public class ExerciseStore<T> {
    public final Realm realm;
    public T scheduleParams;

    public ExerciseStore(Realm realm, T scheduleParams) {
        this.realm = realm;
        this.scheduleParams = scheduleParams;
    }
}
