/*
 * Receives the outcome that ScheduleManager posts to the main looper.
 */
package com.alvero.mojidict.exercise.schedule.task;

/**
 * Told on the main thread whether a schedule task worked.
 */
public interface ScheduleResultListener {
    void onResult(boolean success);
}
