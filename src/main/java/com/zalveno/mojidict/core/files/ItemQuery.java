/*
 * Builds a Realm query on ItemInFolder filtered by parent folder id, adds one sort per map entry,
 * and returns the live results.
 */
package com.zalveno.mojidict.core.files;

import com.zalveno.mojidict.core.model.ItemInFolder;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a favourites folder's entries.
 */
public class ItemQuery {

    /** The folder's entries sorted by the fields of the map, in the map's order; null without a folder id. */
    public static RealmResults<ItemInFolder> queryItems(Realm realm, String parentFolderId, EnumMap<ItemField, Sort> sortMap, ItemSortOrder order) {
        if (parentFolderId == null) {
            return null;
        }
        RealmQuery<ItemInFolder> query = realm.where(ItemInFolder.class).equalTo("parentFolderId", parentFolderId);
        // EnumMap iterates in ItemField declaration order, not in the order keys were put in. An
        // empty map leaves the results unsorted.
        for (Map.Entry<ItemField, Sort> sort : sortMap.entrySet()) {
            query.sort(sort.getKey().fieldName, sort.getValue());
        }
        return query.findAll();
    }
}
