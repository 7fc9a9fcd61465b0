/*
 * Builds a stored ad row from a server map, keyed by objectId. showTimes comes from the caller
 * rather than from the row, and afterwards only setShowTimes changes it.
 */
package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Map;

/**
 * Realm model of an ad item as the server sends it: its link, kind, place in the order, and how
 * often it was shown here.
 */
public class GGItem extends RealmObject {
  @PrimaryKey
  private String objectId;
  private String title;
  private String url;
  private int type;
  private Boolean isTrash;
  private int showTimes;
  private int rank;

  public GGItem() {
  }

  public GGItem(Map<String, Object> row, int showTimes) {
    objectId = (String) row.get("objectId");
    title = (String) row.get("title");
    url = (String) row.get("url");
    // Any Number works here, so 2, 2L or 2.0 all give 2. A missing type or rank gives 0, while a
    // missing isTrash stays null.
    type = row.get("type") == null ? 0 : ((Number) row.get("type")).intValue();
    isTrash = (Boolean) row.get("isTrash");
    rank = row.get("rank") == null ? 0 : ((Number) row.get("rank")).intValue();
    this.showTimes = showTimes;
  }

  public String getObjectId() {
    return objectId;
  }

  public String getTitle() {
    return title;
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
