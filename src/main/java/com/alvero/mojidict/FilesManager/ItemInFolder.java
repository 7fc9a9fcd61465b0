/*
 * Stores one entry of a favourites folder: a title, details, and a target ID that encodes both the
 * kind of thing it points at and that thing's ID. composeTargetID builds the target ID as a
 * one-letter kind, a "#", and the original ID. getOrgID, getPrifixID and parseClass split it back
 * apart.
 */
package com.alvero.mojidict.FilesManager;

import com.alvero.mojidict.Models.Wort;

import io.realm.RealmObject;

public class ItemInFolder extends RealmObject
{
    private static final String SEPARATOR = "#";
    private String title;
    private String details;
    private String targetID;
    
    
    public ItemInFolder(){}
    
    
    /**
     * Only Wort and Folder are known kinds. For example, (Folder.class, "abc") gives "f#abc", and
     * any other class gives null.
     */
    public static String composeTargetID(Class aClass, String anOrgID)
    {
        String head = null;
        if (aClass == Wort.class)
            head = "w";
        else if (aClass == Folder.class)
            head = "f";
        
        if (head != null) {
            String targetID = head + SEPARATOR + anOrgID;
            return targetID;
        }
        return null;
    }
    
    
    public String getDetails()
    {
        return realmGet$details();
    }
    
    
    public String getOrgID()
    {
        // Returns the text between the first "#" and the next one; for example, "w#123" gives
        // "123". A target ID with no separator gives null.
        String[] wholeID = realmGet$targetID().split(SEPARATOR);
        if (wholeID.length > 1) {
            return wholeID[1];
        }
        return null;
    }
    
    
    public String getPrifixID()
    {
        if (realmGet$targetID() == null) return null;
        
        String[] wholeID = realmGet$targetID().split(SEPARATOR);
        if (wholeID.length > 1) {
            return wholeID[0];
        }
        return null;
    }
    
    
    public String getTargetID()
    {
        return realmGet$targetID();
    }
    
    
    public String getTitle()
    {
        return realmGet$title();
    }
    
    
    /**
     * Maps the prefix back to a class, the reverse of composeTargetID. An unset target ID or an
     * unknown prefix gives null, and Folder counts such entries as non-folders.
     */
    public Class parseClass()
    {
        String prifixID = getPrifixID();
        if (prifixID == null) return null;
        
        if (prifixID.equals("f")) {
            return Folder.class;
        } else if (prifixID.equals("w"))
            return Wort.class;
        
        return null;
    }
    
    
    public String realmGet$details()
    {
        return this.details;
    }
    
    
    public String realmGet$targetID()
    {
        return this.targetID;
    }
    
    
    public String realmGet$title()
    {
        return this.title;
    }
    
    
    public void realmSet$details(String str)
    {
        this.details = str;
    }
    
    
    public void realmSet$targetID(String str)
    {
        this.targetID = str;
    }
    
    
    public void realmSet$title(String str)
    {
        this.title = str;
    }
    
    
    public void setDetails(String aDetails)
    {
        realmSet$details(aDetails);
    }
    
    
    /**
     * 注意设置 targetID 只能这一个方法
     * 这个函数直接设置了TargetID，使用时要注意！
     */
    public void setTargetID(Class aClass, String anOrgID)
    {
        // An unknown class leaves the current target ID untouched instead of storing null.
        String theTargetID = composeTargetID(aClass, anOrgID);
        if (theTargetID != null) {
            realmSet$targetID(theTargetID);
        }
    }
    
    
    public void setTitle(String aTitle)
    {
        realmSet$title(aTitle);
    }
}
