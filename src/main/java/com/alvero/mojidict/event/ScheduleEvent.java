/*
 * An event carrying an action name and a page id, posted on the event bus when schedules change.
 */
package com.alvero.mojidict.event;

import com.alvero.hcbase.event.BaseEvent;

/**
 * An event about schedules for the tests page ("show_complete_view": a schedule's finish page was
 * shown).
 */
public class ScheduleEvent extends BaseEvent {

    public ScheduleEvent(String action, String pageId) {
        super(action, pageId);
    }
}
