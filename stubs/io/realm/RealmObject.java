// Stand-in for Realm Java (see Realm.java): the base of model classes; a managed object knows its Realm.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm realm;
    transient boolean deleted;

    public Realm getRealm() {
        return realm;
    }

    public boolean isManaged() {
        return realm != null || deleted;
    }

    public boolean isValid() {
        return !deleted;
    }

    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.remove(this);
    }
}
