/*
 * Copies a notification's object id, title and content out of a ParseObject once, at construction;
 * later changes to the object are not seen.
 */
package com.alvero.hcbase.entity;

import com.parse.ParseObject;

/**
 * One notification the server holds for the signed-in user.
 */
public class NotificationItem {
    private final String id;
    private final String title;
    private final String content;

    public NotificationItem(ParseObject object) {
        id = object.getObjectId();
        title = object.getString("title");
        content = object.getString("content");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
