/*
 * Copies title, url and createdAt from a server row; a missing key gives null, and a value of
 * another type fails the cast.
 */
package com.zalveno.mojidict.core.model;

import java.util.Date;
import java.util.Map;

/**
 * An article of the discover feed, as the server publishes it.
 */
public class Article {
  public final String title;
  public final String url;
  public final Date date;

  public Article(Map<String, Object> row) {
    title = (String) row.get("title");
    url = (String) row.get("url");
    date = (Date) row.get("createdAt");
  }
}
