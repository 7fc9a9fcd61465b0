// Stand-in for the Parse client (see Parse.java): finds the stored rows of a class that match every condition.
package com.parse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class ParseQuery<T extends ParseObject> {
    private final String className;
    private final List<Predicate<Map<String, Object>>> conditions = new ArrayList<>();
    private Comparator<Map<String, Object>> order;

    public ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<>(className);
    }

    private static Object key(Object value) {
        return value instanceof ParseObject ? ((ParseObject) value).getObjectId() : value;
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        // Matches ParseObjects by objectId alone and ignores their class, unlike the real client's
        // pointer match.
        conditions.add(row -> Objects.equals(key(row.get(key)), key(value)));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ParseQuery<T> orderByDescending(String key) {
        order = Comparator.comparing((Map<String, Object> row) -> (Comparable) row.get(key),
                Comparator.nullsLast(Comparator.reverseOrder()));
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<T> find() throws ParseException {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : Parse.table(className)) {
            if (conditions.stream().allMatch(c -> c.test(row))) {
                found.add(row);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        List<T> objects = new ArrayList<>();
        for (Map<String, Object> row : found) {
            objects.add((T) ParseObject.of(className, row));
        }
        return objects;
    }

    public void findInBackground(FindCallback<T> callback) {
        List<T> objects = null;
        ParseException error = null;
        try {
            objects = find();
        } catch (ParseException e) {
            error = e;
        }
        List<T> answerObjects = objects;
        ParseException answer = error;
        Parse.answer(() -> callback.done(answerObjects, answer));
    }
}
