/*
 * Deprecated Realm record for one search-history entry, keyed by the target's ID, with a title,
 * target type, count and dates. The identity constructor stamps creation and modification with one
 * moment. setTitle and setCount refresh the modification date, while setTargetType and the date
 * setters do not.
 */
package com.zalveno.mojidict.core.model;

import c.g.c.a.j.DateUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm Database DataStruct
 * 记录搜索历史
 */
@SuppressWarnings("unused")
@Deprecated
public class SearchHistory extends RealmObject {
  @PrimaryKey
  private String targetId;
  private String title;
  private int    targetType;
  private int    count;
  private Date creationDate;
  private Date modificationDate;

  public Date getCreationDate() {
    return DateUtils.copy(creationDate);
  }

  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }

  public Date getModificationDate() {
    return DateUtils.copy(modificationDate);
  }

  public void setModificationDate(Date modificationDate) {
    this.modificationDate = modificationDate;
  }

  public int getCount() {
    return count;
  }

  /**
   * Each count update also stamps modificationDate with the current time.
   */
  public void setCount(int count) {
    this.count = count;
    this.modificationDate = new Date();
  }

  /**
   * targetId starts empty; two records built this way would share the same empty primary key.
   */
  public SearchHistory() {
    this.targetId = "";
  }

  public SearchHistory(String identity) {
    this.targetId = identity;
    this.creationDate = new Date();
    this.modificationDate = this.creationDate;
  }

  public String getTargetId() {
    return targetId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    this.modificationDate = new Date();
  }

  public int getTargetType() {
    return targetType;
  }

  public void setTargetType(int targetType) {
    this.targetType = targetType;
  }
}
