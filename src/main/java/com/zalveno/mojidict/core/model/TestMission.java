package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;

/**
 * Realm model of the user-cache database (FilesCacheModulesV1). The app reads none of its fields yet.
 */
public class TestMission extends RealmObject {
}
