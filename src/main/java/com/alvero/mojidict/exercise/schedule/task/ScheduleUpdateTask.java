/*
 * Carries the new pace that ScheduleManager applies from today. A numPerMission of zero or less
 * with a null endDate puts every word left into one mission.
 */
package com.alvero.mojidict.exercise.schedule.task;

import com.alvero.mojidict.exercise.model.Schedule;

import java.util.Date;

/**
 * Gives the params' schedule (the current one when the params have no id) a new pace: its missions
 * not yet passed are spread up to the new endDate, or made of numPerMission words each when that is set.
 */
public class ScheduleUpdateTask {
    public final Schedule.ScheduleParams params;
    public Date endDate;
    public int numPerMission;

    public ScheduleUpdateTask(Schedule.ScheduleParams params) {
        this.params = params;
    }
}
