/*
 * Reads one shared-folder row from the server into fixed fields.
 */
package com.alvero.mojidict.entities;

import java.util.Map;

/**
 * A shared folder as the server lists it: its maker, words and how many collected it.
 */
public class SearchResultItem {
    public final String objectId;
    public final String title;
    public final String brief;
    public final String ownerId;
    public final String ownerName;
    public final int itemCount;
    public final int followCount;

    public SearchResultItem(Map<String, Object> folder) {
        // String fields are cast directly: a missing one becomes null, and one of another type
        // throws ClassCastException.
        objectId = (String) folder.get("objectId");
        title = (String) folder.get("title");
        brief = (String) folder.get("brief");
        ownerId = (String) folder.get("createdBy");
        ownerName = (String) folder.get("ownerName");
        // Counts accept any Number, narrowed to int, and default to 0 when absent.
        itemCount = folder.get("itemCount") == null ? 0 : ((Number) folder.get("itemCount")).intValue();
        followCount = folder.get("followCount") == null ? 0 : ((Number) folder.get("followCount")).intValue();
    }
}
