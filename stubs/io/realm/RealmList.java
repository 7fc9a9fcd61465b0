// Stand-in for Realm Java (see Realm.java): an ordered list of models or values held by a model. A managed list
// loses every object that is deleted from its Realm.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Null elements are accepted here, where a managed Realm list of models throws
 * IllegalArgumentException.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... items) {
        super(Arrays.asList(items));
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }

    public void move(int oldPos, int newPos) {
        add(newPos, remove(oldPos));
    }
}
