// Stand-in for Realm Java (see Realm.java): live query results, evaluated again whenever the Realm has changed;
// iterating goes over a snapshot, so deleting while iterating is safe.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        if (version != query.realm.version) {
            rows = query.evaluate();
            version = query.realm.version;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean deleteAllFromRealm() {
        List<E> snapshot = new ArrayList<>(rows());
        for (E e : snapshot) {
            query.realm.remove((RealmObject) e);
        }
        return !snapshot.isEmpty();
    }
}
