/*
 * Stores one mission of a TestSchedule, keyed by identity, with its place in the schedule, its
 * day, its word ids and its test ids. The constructor copies the given ids (which must not be
 * null) into a new list and starts testIds empty; completed starts false.
 */
package com.zalveno.mojidict.core.model;

import com.zalveno.mojidict.core.store.ExerciseStore;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Collection;
import java.util.Date;

/**
 * Realm model of one mission of a schedule: the words for its day, the words of its current test
 * (empty until one is made), and whether a test of it was passed.
 */
public class TestMission extends RealmObject {
  @PrimaryKey
  private String identity;
  private String scheduleId;
  private int index;
  private Date date;
  private RealmList<String> targetIds;
  private RealmList<String> testIds;
  private boolean completed;

  public TestMission() {
  }

  public TestMission(String identity, String scheduleId, int index, Date date, Collection<String> targetIds) {
    this.identity = identity;
    this.scheduleId = scheduleId;
    this.index = index;
    this.date = date;
    this.targetIds = new RealmList<>();
    this.targetIds.addAll(targetIds);
    this.testIds = new RealmList<>();
  }

  public String getIdentity() {
    return identity;
  }

  public int getIndex() {
    return index;
  }

  public Date getDate() {
    return date;
  }

  /**
   * Returns the list itself, not a copy; on a managed mission, changing it needs a write
   * transaction.
   */
  public RealmList<String> getTargetIds() {
    return targetIds;
  }

  /** The words that a new test of the mission asks about. */
  public Collection<String> getTestTargetIds(ExerciseStore store) {
    // Returns the same targetIds list that getTargetIds gives, so changes to it change the
    // mission.
    return targetIds;
  }

  public RealmList<String> getTestIds() {
    return testIds;
  }

  public boolean isCompleted() {
    return completed;
  }

  public void setCompleted(boolean completed) {
    this.completed = completed;
  }
}
