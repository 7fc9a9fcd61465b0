package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;

/**
 * Realm model of an ad item: its link, kind, place in the order and how often it was shown.
 */
public class GGItem extends RealmObject {
  private String objectId;
  private String url;
  private int type;
  private Boolean isTrash;
  private int showTimes;
  private int rank;

  public String getObjectId() {
    return objectId;
  }

  public String getUrl() {
    return url;
  }

  public int getType() {
    return type;
  }

  public void setShowTimes(int showTimes) {
    this.showTimes = showTimes;
  }
}
