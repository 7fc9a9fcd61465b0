/*
 * Holds one folder's id, title, brief and creator. FolderHelper reads these rows and builds the
 * root with an empty brief and no creator.
 */
package com.zalveno.mojidict.core.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of a favourites folder of the user database; the root folder has the id "ROOT_FOLDER".
 * Its entries are the ItemInFolder rows whose parentFolderId is its id. Change a managed one inside
 * a write transaction.
 */
public class Folder2 extends RealmObject {
  /**
   * Because folderID is the primary key, insertOrUpdate with an existing id replaces that row. The
   * id has no setter, since Realm does not allow a managed object's primary key to change.
   */
  @PrimaryKey
  private String folderID;
  private String title;
  private String brief;
  private String createdBy;

  public Folder2() {
  }

  public Folder2(String folderID, String title, String brief, String createdBy) {
    this.folderID = folderID;
    this.title = title;
    this.brief = brief;
    this.createdBy = createdBy;
  }

  public String getFolderID() {
    return folderID;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getBrief() {
    return brief;
  }

  public void setBrief(String brief) {
    this.brief = brief;
  }

  /** The id of the user who made the folder; null for one made on this device while signed out. */
  public String getCreatedBy() {
    return createdBy;
  }
}
