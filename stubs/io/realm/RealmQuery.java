// Stand-in for Realm Java (see Realm.java): filters a class's objects by field values (conditions are joined
// by AND, or() starts an alternative, beginGroup/endGroup nest) and sorts them.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    final Realm realm;
    private final Class<E> clazz;
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object o) {
        for (List<Predicate<Object>> all : group) {
            if (all.stream().allMatch(p -> p.test(o))) {
                return true;
            }
        }
        return false;
    }

    private RealmQuery<E> add(Predicate<Object> p) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(p);
        return this;
    }

    /** A path through a list ("items.targetID") matches when any element's value does. */
    private static boolean same(Object a, Object b) {
        if (a instanceof Realm.Values) {
            for (Object each : (Realm.Values) a) {
                if (same(each, b)) {
                    return true;
                }
            }
            return false;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private RealmQuery<E> equal(String field, Object value) {
        // An unknown field name throws only when the query runs; Realm throws
        // IllegalArgumentException when the condition is added.
        return add(o -> same(Realm.read(o, field), value));
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return equal(field, value);
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return add(o -> {
            Object v = Realm.read(o, field);
            return v instanceof String && ((String) v).startsWith(value);
        });
    }

    public RealmQuery<E> isNull(String field) {
        return add(o -> Realm.read(o, field) == null);
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> group = groups.pop();
        return add(o -> matches(group, o));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<Object> c = Comparator.comparing(o -> (Comparable) Realm.read(o, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        c = sort == Sort.DESCENDING ? c.reversed() : c;
        order = order == null ? c : order.thenComparing(c);
        return this;
    }

    public RealmQuery<E> sort(String field1, Sort sort1, String field2, Sort sort2) {
        return sort(field1, sort1).sort(field2, sort2);
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> found = new ArrayList<>();
        // Waits here while another thread holds a transaction; Realm's readers are never blocked
        // by a writer.
        realm.lock.lock();
        try {
            for (RealmObject o : realm.objectsOf(clazz)) {
                if (matches(groups.getLast(), o)) {
                    found.add((E) o);
                }
            }
        } finally {
            realm.lock.unlock();
        }
        if (order != null) {
            found.sort(order);
        }
        return found;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return evaluate().size();
    }
}
