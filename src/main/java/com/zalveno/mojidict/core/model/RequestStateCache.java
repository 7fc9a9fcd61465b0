/*
 * Keeps one row per update type with the time of its last fetch; lastFetchDate stays 0 until it is
 * set.
 */
package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of when the data of one update type was last fetched from the server.
 */
public class RequestStateCache extends RealmObject {
  @PrimaryKey
  private String updateType;
  private long lastFetchDate;

  public RequestStateCache() {
  }

  public RequestStateCache(String updateType) {
    this.updateType = updateType;
  }

  /**
   * Realm does not allow a managed object's primary key to change, so call this only on an
   * unmanaged row.
   */
  public void setUpdateType(String updateType) {
    this.updateType = updateType;
  }

  public long getLastFetchDate() {
    return lastFetchDate;
  }

  public void setLastFetchDate(long lastFetchDate) {
    this.lastFetchDate = lastFetchDate;
  }
}
