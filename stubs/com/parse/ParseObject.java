// Stand-in for the Parse client (see Parse.java): a row of a class; save() stores it, fetch() reads it again.
package com.parse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParseObject {
    private final String className;
    String objectId;
    final Map<String, Object> data = new HashMap<>();

    public ParseObject(String className) {
        this.className = className;
    }

    public static ParseObject create(String className) {
        return className.equals("_User") ? new ParseUser() : new ParseObject(className);
    }

    public static ParseObject createWithoutData(String className, String objectId) {
        ParseObject o = create(className);
        o.objectId = objectId;
        return o;
    }

    static ParseObject of(String className, Map<String, Object> row) {
        ParseObject o = createWithoutData(className, (String) row.get("objectId"));
        o.data.putAll(row);
        o.data.remove("password");
        return o;
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getCreatedAt() {
        return (Date) data.get("createdAt");
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(data.get(key));
    }

    public Date getDate(String key) {
        Object value = data.get(key);
        return value instanceof Date ? (Date) value : null;
    }

    public void save() throws ParseException {
        // Every field the object holds is written back, not only those changed since the last save
        // or fetch as with the real client, so saving a stale copy overwrites newer values in the
        // stored row.
        Map<String, Object> fields = new HashMap<>(data);
        fields.remove("objectId");
        fields.remove("createdAt");
        fields.remove("updatedAt");
        Map<String, Object> row = Parse.store(className, objectId, fields);
        objectId = (String) row.get("objectId");
        data.putAll(of(className, row).data);
    }

    public void saveInBackground(SaveCallback callback) {
        ParseException error = null;
        try {
            save();
        } catch (ParseException e) {
            error = e;
        }
        ParseException answer = error;
        if (callback != null) {
            Parse.answer(() -> callback.done(answer));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> T fetch() throws ParseException {
        Map<String, Object> row = objectId == null ? null : Parse.row(className, objectId);
        if (row == null) {
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
        }
        data.clear();
        data.putAll(of(className, row).data);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> void fetchInBackground(GetCallback<T> callback) {
        ParseException error = null;
        try {
            fetch();
        } catch (ParseException e) {
            error = e;
        }
        ParseException answer = error;
        Parse.answer(() -> callback.done(answer == null ? (T) this : null, answer));
    }

    /**
     * The real delete declares ParseException; this one declares none and does nothing when no row
     * has the id.
     */
    public void delete() {
        Parse.delete(className, objectId);
    }
}
