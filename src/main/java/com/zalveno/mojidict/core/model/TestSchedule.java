package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm model of a word-test schedule: by "number" (words per mission) or by "time" (a deadline).
 */
public class TestSchedule extends RealmObject {
  @PrimaryKey
  private String objectId;
  private String type;
  private Date deadline;
  private int numPerMission;
  private int testTarsNum;

  public String getObjectId() {
    return objectId;
  }

  public String getType() {
    return type;
  }

  public Date getDeadline() {
    return deadline;
  }

  public int getNumPerMission() {
    return numPerMission;
  }

  public int getTestTarsNum() {
    return testTarsNum;
  }
}
