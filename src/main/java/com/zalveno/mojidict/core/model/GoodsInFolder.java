/*
 * Realm record that places one target, such as a words goods package, inside a parent folder,
 * keyed by a primary identity string. It stores the target's ID and type as a pair, plus a
 * priority, a title and creation and modification dates. Unlike Folder, the setters here never
 * stamp dates themselves, so callers must set the modification date explicitly.
 */
package com.zalveno.mojidict.core.model;

import c.g.c.a.j.DateUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class GoodsInFolder extends RealmObject {
  /**
   * Codes stored in targetType; 0 means the kind of target is unknown.
   */
  public static class TargetType {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_WORDS_GOODS_PACKAGE = 1000;

    public static final int TYPE_TEST_WORDS = 10;
  }

  public static final String ROOT_PACKAGE_ID = "ROOT_FOLDER";

  @PrimaryKey
  private String identity;
  private String targetId;
  private int    targetType;
  private int    priority;
  private String title;
  private String parentFolderId;
  private Date   creationDate;
  private Date   modificationDate;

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

  public String getIdentity() {
    return identity;
  }

  public String getTargetId() {
    return targetId;
  }

  /**
   * ID and type are set together so the pair stays consistent, because the ID alone does not say
   * which kind of target it points to.
   */
  public void setTargetId(String targetId, int targetType) {
    this.targetId = targetId;
    this.targetType = targetType;
  }

  public int getTargetType() {
    return targetType;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getParentFolderId() {
    return parentFolderId;
  }

  public void setParentFolderId(String parentFolderId) {
    this.parentFolderId = parentFolderId;
  }

  /**
   * No-argument form that Realm needs; identity starts empty and both dates stay null.
   */
  public GoodsInFolder() {
    identity = "";
  }

  /**
   * Only creationDate is stamped here; modificationDate stays null until it is set.
   */
  public GoodsInFolder(String identity) {
    this.identity = identity;
    setCreationDate(new Date());
  }
}
