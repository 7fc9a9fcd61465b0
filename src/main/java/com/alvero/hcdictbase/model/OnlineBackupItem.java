/*
 * Reads one server backup record from a map of fields, keeping its name and its creation date.
 */
package com.alvero.hcdictbase.model;

import java.util.Date;
import java.util.Map;

/**
 * A backup kept on the server: its name and when it was made.
 */
public class OnlineBackupItem {
    public final String name;
    public final Date date;

    public OnlineBackupItem(Map<String, Object> row) {
        // A missing key gives null, and a value of another type fails the cast here.
        name = (String) row.get("name");
        date = (Date) row.get("createdAt");
    }
}
