/*
 * Counts views of one target. addView bumps the count and stamps the current time, so on a managed
 * row it must run inside a write transaction.
 */
package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm model of the user's use of one target (a word): how often and when last it was viewed.
 */
public class TargetStatus extends RealmObject {
  @PrimaryKey
  private String targetId;
  private int viewCount;
  private Date lastViewDate;

  public int getViewCount() {
    return viewCount;
  }

  public void addView() {
    viewCount++;
    lastViewDate = new Date();
  }
}
