/*
 * A synchronized map from a list id to the folder rows of that list.
 */
package com.zalveno.mojidict.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared folders last loaded from the server, by list.
 */
public class SharedDataManager {
    private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();

    public synchronized List<Map<String, Object>> get(String listId) {
        // Null for a list that was never stored.
        return lists.get(listId);
    }

    public synchronized void put(String listId, List<Map<String, Object>> folders) {
        // Stores the given list itself, not a copy, and replaces any earlier list stored under the
        // same id.
        lists.put(listId, folders);
    }

    public synchronized void clear() {
        lists.clear();
    }
}
