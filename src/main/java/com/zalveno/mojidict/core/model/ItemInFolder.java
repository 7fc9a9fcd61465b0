/*
 * Links one target to a parent folder. creationDate is stamped with the current time when the
 * entry is built, and the folder queries sort by it.
 */
package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Realm model of an entry of a favourites folder (Folder2) of the user database: the object it
 * points at (its id and content type) and the folder it is in.
 */
public class ItemInFolder extends RealmObject {
  /**
   * FolderHelper and ItemField match these field names as strings, so renaming one breaks those
   * queries.
   */
  private String parentFolderId;
  private String targetId;
  private int targetType;
  private Date creationDate;

  public ItemInFolder() {
  }

  public ItemInFolder(String parentFolderId, String targetId, int targetType) {
    this.parentFolderId = parentFolderId;
    this.targetId = targetId;
    this.targetType = targetType;
    this.creationDate = new Date();
  }

  public String getParentFolderId() {
    return parentFolderId;
  }

  public String getOrgID() {
    return targetId;
  }

  public int getTargetType() {
    return targetType;
  }
}
