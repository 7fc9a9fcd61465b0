/*
 * Builds a stored news row from a server map, taking date from createdAt. objectId is the primary
 * key, so insertOrUpdate of a row with a known id replaces the earlier copy.
 */
package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.Map;

/**
 * Realm model of a news item of the discover feed.
 */
public class Nanews extends RealmObject {
  @PrimaryKey
  private String objectId;
  private String title;
  private String url;
  private Date date;

  public Nanews() {
  }

  public Nanews(Map<String, Object> row) {
    objectId = (String) row.get("objectId");
    title = (String) row.get("title");
    url = (String) row.get("url");
    date = (Date) row.get("createdAt");
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public Date getDate() {
    return date;
  }
}
