/*
 * Stores the local show count of one ad under the same objectId as its GGItem; a new state starts
 * at zero, the int field's default.
 */
package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of how often an ad item was shown on this device, kept apart from the item the server sends.
 */
public class GGItemState extends RealmObject {
  @PrimaryKey
  private String objectId;
  private int showTimes;

  public GGItemState() {
  }

  public GGItemState(String objectId) {
    this.objectId = objectId;
  }

  public int getShowTimes() {
    return showTimes;
  }

  public void setShowTimes(int showTimes) {
    this.showTimes = showTimes;
  }
}
