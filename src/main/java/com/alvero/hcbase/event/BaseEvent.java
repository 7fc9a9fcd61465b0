/*
 * Carries an action name and a page id; isAction matches on both.
 */
package com.alvero.hcbase.event;

/**
 * An event for one page: the screen whose page id it carries hands it to onMessageEvent.
 */
public class BaseEvent {
    private final String action;
    private final String pageId;

    public BaseEvent(String action, String pageId) {
        this.action = action;
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public boolean isAction(String action, String pageId) {
        // An event with a null pageId never matches; the event's action must not be null, because
        // equals is called on it.
        return this.action.equals(action) && this.pageId != null && this.pageId.equals(pageId);
    }
}
