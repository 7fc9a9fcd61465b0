/*
 * Stores a favourites folder as a Realm object with an ordered list of ItemInFolder entries. Each
 * entry points at a word or at another folder through a prefixed target ID. Methods that change
 * the list get the shared Realm from FilesDBHandler and wrap their writes in one transaction.
 * Subfolder entries stay at the front of the list and other entries follow them. Adding a
 * subfolder also creates its own Folder record under the same ID, and removeFolder deletes such
 * records recursively.
 */
package com.alvero.mojidict.FilesManager;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.Date;
import java.util.UUID;

public class Folder extends RealmObject
{
    private Date creationDate;
    private String details;
    private String folderID;
    private RealmList<ItemInFolder> items;
    private Date modificationDate;
    private String title;
    
    
    public Folder() {}
    
    
    /**
     * Looks up a folder by folderID in the shared Realm. It returns null when nothing matches, and
     * the first match if IDs repeat.
     */
    public static Folder find(String aFolderID)
    {
        return FilesDBHandler.getInstance().getRealm()
            .where(Folder.class)
            .equalTo("folderID", aFolderID)
            .findFirst();
    }
    
    
    /**
     * Looks for the entry whose target ID equals the prefixed form of the arguments; for example,
     * Folder.class with "abc" is sought as "f#abc". It returns null for an empty list, for null
     * arguments, or for a class that composeTargetID does not know.
     */
    private ItemInFolder findItem2remove(Class aklass, String aTargetID)
    {
        if (realmGet$items().isEmpty()) return null;
        if (aklass == null || aTargetID == null) return null;
        
        String targetID2seek = ItemInFolder.composeTargetID(aklass, aTargetID);
        if (targetID2seek == null) return null;
        
        for (ItemInFolder anItem : (RealmList<ItemInFolder>) realmGet$items()) {
            String prefixID = anItem.getTargetID();
            if (prefixID.equals(targetID2seek)) {
                return anItem;
            }
        }
        return null;
    }
    
    
    public static String generateRandomID()
    {
        return UUID.randomUUID().toString();
    }
    
    
    /**
     * Deletes the folder with this ID and every entry it holds. It first recurses into entries
     * that point at folders, so nested folders are deleted too. It deletes from the Realm, so it
     * must run inside an open transaction, as removeFolder provides.
     */
    private void removeFolder_loop(String aFolderID)
    {
        Folder oneFolder = Folder.find(aFolderID);
        if (oneFolder != null) {
            if (oneFolder.realmGet$items().isEmpty() == false) {
                // Always takes the first entry: deleting a managed object also drops it from this
                // list, so the list shrinks until it is empty.
                while (oneFolder.realmGet$items().size() > 0) {
                    ItemInFolder oneItem = (ItemInFolder) oneFolder.realmGet$items().first();
                    
                    Class aClass = oneItem.parseClass();
                    if (aClass == Folder.class) {
                        removeFolder_loop(oneItem.getOrgID());
                    }
                    oneItem.deleteFromRealm();
                }
            }
            oneFolder.deleteFromRealm();
        }
    }
    
    
    /**
     * Adds an entry for a word or a folder and, for a folder, also creates the matching Folder
     * record. It does nothing when the class or the ID is null, or when this folder has no title.
     */
    public void addItem(Class aClass, String aOrgID, String aTitle, String aDetails)
    {
        if (aClass == null || aOrgID == null || realmGet$title() == null) return;
        
        Realm theRealm = FilesDBHandler.getInstance().getRealm();
        
        /**
         * 文件夹要放到前面去；real item 放到后面去；这里可以检查到 list 是不是空的，不空表示有数据，可以寻求index
         */
        int indexToInsert = 0;
        // A new non-folder entry goes in front of the first non-folder entry. For example, with
        // entries [f, f, w] the scan stops at index 2, so a new word is inserted there. A new
        // folder keeps index 0.
        if (aClass != Folder.class && realmGet$items().isEmpty() == false ) {
            int i = 0;
            while (i<realmGet$items().size()) {
                ItemInFolder anItem = (ItemInFolder) realmGet$items().get(i);
                if (anItem.parseClass() != Folder.class) {
                    break;
                } else {
                    i++;
                }
            }
            indexToInsert = i;
        }
        
        // Start to do it seriously here :-)
        theRealm.beginTransaction();
        
        ItemInFolder newItem = theRealm.createObject(ItemInFolder.class);
        newItem.setTargetID(aClass, aOrgID);
        newItem.setTitle(aTitle);
        newItem.setDetails(aDetails);
        
        // An empty list takes a plain append; otherwise the entry lands at the computed index.
        if (realmGet$items().isEmpty() == false) {
            realmGet$items().add(indexToInsert, newItem);
        } else {
            realmGet$items().add(newItem);
        }
        
        updateModificationDate();  // 至此一个小项目收纳完成
        
        // 额外操作，准备待用
        if (aClass == Folder.class) {
            // The child Folder takes aOrgID as its folderID, so find(aOrgID) and removeFolder can
            // reach it later. setFolderID also stamps its creation and modification dates.
            Folder sibling = theRealm.createObject(Folder.class);
            sibling.setFolderID(aOrgID);
            sibling.setTitle(aTitle);
            sibling.setDetails(aDetails);
        }
        
        theRealm.commitTransaction();
    }
    
    
    /**
     * Returns the entries in every folder whose target ID points at this folder, that is "f#"
     * followed by this folder's ID.
     */
    public RealmResults<ItemInFolder> allItemsReferred2Me()
    {
        String prifixID = ItemInFolder.composeTargetID(Folder.class, realmGet$folderID());
        return FilesDBHandler.getInstance().getRealm()
            .where(ItemInFolder.class)
            .equalTo("targetID", prifixID)
            .findAll();
    }
    
    
    /**
     * Counts only entries whose prefix parses to Folder.
     */
    public int childrenFoldersCount()
    {
        if(realmGet$items().isEmpty()) return 0;
        
        int sum = 0;
        for (ItemInFolder anItem : (RealmList<ItemInFolder>) realmGet$items()) {
            if (anItem.parseClass() == Folder.class)
                sum++;
        }
        
        return sum;
    }
    
    
    public int childrenItemsCount()
    {
        if(realmGet$items().isEmpty()) return 0;
        
        return realmGet$items().size();
    }
    
    
    /**
     * Total minus folder entries, so entries with an unknown or missing prefix are counted here
     * along with words.
     */
    public int childrenItemsExcludeFoldersCount()
    {
        return childrenItemsCount() - childrenFoldersCount();
    }
    
    
    public Date getCreationDate()
    {
        return realmGet$creationDate();
    }
    
    
    public String getDetails()
    {
        return realmGet$details();
    }
    
    
    public String getFolderID()
    {
        return realmGet$folderID();
    }
    
    
    public RealmList<ItemInFolder> getItems()
    {
        return realmGet$items();
    }
    
    
    public Date getModificationDate()
    {
        return realmGet$modificationDate();
    }
    
    
    public String getTitle()
    {
        return realmGet$title();
    }
    
    
    /**
     * Moves the entry at index i to index j in one transaction. Nothing happens when the list is
     * empty, when the indices are equal or when either one is out of range.
     */
    public void moveItem(int i, int j)
    {
        if( realmGet$items().isEmpty() ) return;
        if( i == j || i < 0 || i >= realmGet$items().size() || j < 0 || j >= realmGet$items().size() ) return;
        
        Realm realm = FilesDBHandler.getInstance().getRealm();
        
        realm.beginTransaction();
        realmGet$items().move(i,j);
        updateModificationDate();
        realm.commitTransaction();
    }
    
    
    public Date realmGet$creationDate()
    {
        return this.creationDate;
    }
    
    
    public String realmGet$details()
    {
        return this.details;
    }
    
    
    public String realmGet$folderID()
    {
        return this.folderID;
    }
    
    
    public RealmList realmGet$items()
    {
        return this.items;
    }
    
    
    public Date realmGet$modificationDate()
    {
        return this.modificationDate;
    }
    
    
    public String realmGet$title()
    {
        return this.title;
    }
    
    
    public void realmSet$creationDate(Date date)
    {
        this.creationDate = date;
    }
    
    
    public void realmSet$details(String str)
    {
        this.details = str;
    }
    
    
    public void realmSet$folderID(String str)
    {
        this.folderID = str;
    }
    
    
    public void realmSet$items(RealmList list)
    {
        this.items = list;
    }
    
    
    public void realmSet$modificationDate(Date date)
    {
        this.modificationDate = date;
    }
    
    
    public void realmSet$title(String str)
    {
        this.title = str;
    }
    
    
    /**
     * Deletes the subfolder tree first, then unlinks and deletes its entry in this folder. All of
     * this runs in one transaction, which also updates this folder's modification date.
     */
    public void removeFolder(String aFolderID)
    {
        Realm realm = FilesDBHandler.getInstance().getRealm();
        
        realm.beginTransaction();
        
        removeFolder_loop(aFolderID);  // 删除子folder, 且级联下去
        
        ItemInFolder oneItemFolder = findItem2remove(Folder.class, aFolderID);  // 从上一级删除
        if (oneItemFolder != null) {
            realmGet$items().remove(oneItemFolder);  // 上一级删除指针
            oneItemFolder.deleteFromRealm();  // 删除自己
        }
        
        updateModificationDate();
        
        realm.commitTransaction();
    }
    
    
    /**
     * Unlinks and deletes the matching entry in one transaction. When there is no such entry,
     * nothing is written and the modification date stays as it was.
     */
    public void removeItem(Class aklass, String aTargetID)
    {
        ItemInFolder theItem = findItem2remove(aklass, aTargetID);
        if (theItem != null) {
            
            Realm realm = FilesDBHandler.getInstance().getRealm();
            realm.beginTransaction();
            
            realmGet$items().remove(theItem);  // 删除指针
            
            theItem.deleteFromRealm();  // 删除数据单元自己
            
            updateModificationDate();
            
            realm.commitTransaction();
        }
    }
    
    
    /**
     * The details and title setters also update the modification date. They write fields directly,
     * so on a stored folder they need an open transaction.
     */
    public void setDetails(String aDetails)
    {
        realmSet$details(aDetails);
        
        updateModificationDate();
    }
    
    
    /**
     * Setting the ID also resets creation and modification to one new timestamp, which treats the
     * folder as newly created.
     */
    public void setFolderID(String aID)
    {
        realmSet$folderID(aID);
        realmSet$creationDate(new Date());
        realmSet$modificationDate(realmGet$creationDate());
    }
    
    
    public void setTitle(String aTitle)
    {
        realmSet$title(aTitle);
        
        updateModificationDate();
    }
    
    
    public void updateModificationDate()
    {
        realmSet$modificationDate(new Date());
    }
}
