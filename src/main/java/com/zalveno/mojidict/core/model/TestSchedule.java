/*
 * Stores one test schedule over a folder, keyed by objectId. The constructor sets only the ids.
 * Type, deadline, numPerMission, testTarsNum and startDate stay null or 0 until their setters run,
 * and both flags start false.
 */
package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm model of a word-test schedule over a favourites folder: by "number" (words per mission)
 * or by "time" (a deadline). The current schedule is the one the tests page works on.
 */
public class TestSchedule extends RealmObject {
  @PrimaryKey
  private String objectId;
  private String type;
  private Date deadline;
  private int numPerMission;
  private int testTarsNum;
  private String folderId;
  private String targetSrcId;
  private Date startDate;
  /**
   * finishShown and current are plain flags; on a managed row, their setters must run inside a
   * write transaction.
   */
  private boolean finishShown;
  private boolean current;

  public TestSchedule() {
  }

  /**
   * folderId and targetSrcId have no setters, so they are fixed once the row is built.
   */
  public TestSchedule(String objectId, String folderId, String targetSrcId) {
    this.objectId = objectId;
    this.folderId = folderId;
    this.targetSrcId = targetSrcId;
  }

  public String getObjectId() {
    return objectId;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Date getDeadline() {
    return deadline;
  }

  public void setDeadline(Date deadline) {
    this.deadline = deadline;
  }

  public int getNumPerMission() {
    return numPerMission;
  }

  public void setNumPerMission(int numPerMission) {
    this.numPerMission = numPerMission;
  }

  public int getTestTarsNum() {
    return testTarsNum;
  }

  public void setTestTarsNum(int testTarsNum) {
    this.testTarsNum = testTarsNum;
  }

  public String getFolderId() {
    return folderId;
  }

  public String getTargetSrcId() {
    return targetSrcId;
  }

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public boolean isFinishShown() {
    return finishShown;
  }

  public void setFinishShown(boolean finishShown) {
    this.finishShown = finishShown;
  }

  public boolean isCurrent() {
    return current;
  }

  /**
   * Changes only this row; no other schedule's flag is touched.
   */
  public void setCurrent(boolean current) {
    this.current = current;
  }
}
