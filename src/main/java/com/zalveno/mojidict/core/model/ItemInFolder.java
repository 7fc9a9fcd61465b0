package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;

/**
 * Realm model of an entry of a favourites folder of the user-cache database: the target it points at.
 */
public class ItemInFolder extends RealmObject {
  private String targetId;

  public String getOrgID() {
    return targetId;
  }
}
