/*
 * Stand-in for the Parse client and the app's Parse server, which cannot be had here. It keeps the server's rows
 * (users with their hashed passwords, and every stored object) on this machine, in the file parse-backend.json of
 * the app's files folder, and answers the calls the app makes from what is stored. Calls "in background" do their
 * work at once and answer on the main thread, as the real client does. Only the members the app calls are here.
 */
package com.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Parse {
    private static File file;
    private static final Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<>();
    static String currentUserId;

    /**
     * Unlike the real initialize, which only sets up the connection to a server, this loads every
     * stored row and the signed-in user from the file and drops whatever was held before; a file
     * that cannot be parsed throws IllegalStateException here rather than reaching a callback.
     */
    public static synchronized void initialize(Context context) {
        file = new File(context.getFilesDir(), "parse-backend.json");
        rows.clear();
        currentUserId = null;
        if (file.exists()) {
            try {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                currentUserId = json.optString("currentUser", null);
                JSONObject classes = json.getJSONObject("classes");
                for (Iterator<String> it = classes.keys(); it.hasNext(); ) {
                    String className = it.next();
                    JSONArray list = classes.getJSONArray(className);
                    for (int i = 0; i < list.length(); i++) {
                        table(className).add(fromJson(list.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }
    }

    static synchronized List<Map<String, Object>> table(String className) {
        return rows.computeIfAbsent(className, k -> new ArrayList<>());
    }

    static synchronized List<String> tableNames() {
        return new ArrayList<>(rows.keySet());
    }

    static synchronized Map<String, Object> row(String className, String objectId) {
        for (Map<String, Object> row : table(className)) {
            if (row.get("objectId").equals(objectId)) {
                return row;
            }
        }
        return null;
    }

    private static long lastTime;

    /** The time of a write: each later than the one before, so that writes keep their order. */
    private static Date now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return new Date(lastTime);
    }

    /** Stores the given fields as the row of that id, or as a new row; returns the row. */
    static synchronized Map<String, Object> store(String className, String objectId, Map<String, Object> fields) {
        Map<String, Object> row = objectId == null ? null : row(className, objectId);
        if (row == null) {
            row = new HashMap<>();
            row.put("objectId", UUID.randomUUID().toString().substring(0, 10));
            row.put("createdAt", now());
            table(className).add(row);
        }
        row.putAll(fields);
        row.put("updatedAt", now());
        write();
        return row;
    }

    static synchronized void delete(String className, String objectId) {
        table(className).removeIf(row -> row.get("objectId").equals(objectId));
        write();
    }

    static synchronized void write() {
        if (file == null) {
            throw new IllegalStateException("Parse.initialize(Context) has not been called");
        }
        try {
            JSONObject classes = new JSONObject();
            for (Map.Entry<String, List<Map<String, Object>>> e : rows.entrySet()) {
                JSONArray list = new JSONArray();
                for (Map<String, Object> row : e.getValue()) {
                    list.put(toJson(row));
                }
                classes.put(e.getKey(), list);
            }
            JSONObject json = new JSONObject().put("classes", classes);
            if (currentUserId != null) {
                json.put("currentUser", currentUserId);
            }
            Files.write(file.toPath(), json.toString(1).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    private static Object toJson(Object value) throws Exception {
        if (value instanceof Date) {
            return new JSONObject().put("__type", "Date").put("ms", ((Date) value).getTime());
        }
        if (value instanceof ParseObject) {
            ParseObject o = (ParseObject) value;
            return new JSONObject().put("__type", "Pointer").put("className", o.getClassName()).put("objectId", o.getObjectId());
        }
        if (value instanceof List) {
            JSONArray list = new JSONArray();
            for (Object item : (List<?>) value) {
                list.put(toJson(item));
            }
            return list;
        }
        if (value instanceof Map) {
            JSONObject map = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return map;
        }
        return value == null ? JSONObject.NULL : value;
    }

    private static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            if ("Date".equals(o.optString("__type"))) {
                return new Date(o.getLong("ms"));
            }
            if ("Pointer".equals(o.optString("__type"))) {
                return ParseObject.createWithoutData(o.getString("className"), o.getString("objectId"));
            }
            return fromJson(o);
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static Map<String, Object> fromJson(JSONObject o) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, fromJson(o.get(key)));
        }
        return map;
    }

    /** Answers on the main thread, after the caller's current work. */
    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
