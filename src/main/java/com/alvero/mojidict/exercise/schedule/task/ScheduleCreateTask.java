/*
 * Carries the inputs that ScheduleManager reads to build a schedule. startDate must be set,
 * because missions are dated from it, and a numPerMission above zero makes a number schedule.
 */
package com.alvero.mojidict.exercise.schedule.task;

import com.alvero.mojidict.exercise.model.Schedule;

import java.util.Date;

/**
 * Makes a schedule over the params' folder: missions from startDate up to endDate (a deadline
 * schedule), or of numPerMission words each, one a day (a number schedule). With repeat, it
 * replaces the current schedule and its missions.
 */
public class ScheduleCreateTask {
    public final Schedule.ScheduleParams params;
    public Date startDate;
    public Date endDate;
    public int numPerMission;
    public boolean repeat;

    public ScheduleCreateTask(Schedule.ScheduleParams params) {
        this.params = params;
    }
}
