/*
 * Deprecated Realm record for a titled folder that holds a list of ItemInFolder entries and tracks
 * its creation and modification times. Setting the ID stamps both dates, while the title and
 * details setters refresh only the modification date; find looks a folder up by its ID.
 */
package com.zalveno.mojidict.core.model;

import c.g.c.a.j.DateUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

@SuppressWarnings("unused")
@Deprecated
public class Folder extends RealmObject {
  @SuppressWarnings("unused") private static final String TAG = "Folder";

  private String folderID;
  private String title;
  private String details;
  private Date creationDate;
  private Date modificationDate;
  // items in this folder;
  private RealmList<ItemInFolder> items;

  public void updateModificationDate() {
    this.modificationDate = new Date();
  }

  public String getFolderID() {
    return folderID;
  }

  /**
   * Call this first when building a folder: it resets both dates to the same moment, so calling it
   * later would also overwrite the creation date.
   */
  public void setFolderID(String folderID) {
    this.folderID = folderID;
    this.creationDate = new Date();
    this.modificationDate = this.creationDate;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    updateModificationDate();
  }

  public String getDetails() {
    return details;
  }

  public void setDetails(String details) {
    this.details = details;
    updateModificationDate();
  }

  public Date getCreationDate() {
    return DateUtils.copy(creationDate);
  }

  public Date getModificationDate() {
    return DateUtils.copy(modificationDate);
  }

  public RealmList<ItemInFolder> getItems() {
    return items;
  }

  /**
   * Returns null when no folder has that ID; folderID is not a primary key, so if IDs repeat the
   * first match is returned.
   */
  public static Folder find(Realm realm, String folderId) {
    return realm.where(Folder.class).equalTo("folderID", folderId).findFirst();
  }
}
