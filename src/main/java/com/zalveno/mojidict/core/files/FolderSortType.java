/*
 * Maps each stored sort number to a direction on ItemInFolder's creation date, and hands it over
 * as the sort map that ItemQuery.queryItems applies.
 */
package com.zalveno.mojidict.core.files;

import io.realm.Sort;

import java.util.EnumMap;

/**
 * The orders a user can give a folder's entries, by their stored number.
 */
public enum FolderSortType {
    NEWEST_FIRST(0, Sort.DESCENDING),
    OLDEST_FIRST(1, Sort.ASCENDING);

    private final int type;
    private final Sort creationOrder;

    FolderSortType(int type, Sort creationOrder) {
        this.type = type;
        this.creationOrder = creationOrder;
    }

    public int getType() {
        return type;
    }

    public EnumMap<ItemField, Sort> getSortMap() {
        // A new map is built on each call, so a caller can add keys without changing what the
        // constant returns next time.
        EnumMap<ItemField, Sort> map = new EnumMap<>(ItemField.class);
        map.put(ItemField.CREATIONDATE, creationOrder);
        return map;
    }
}
