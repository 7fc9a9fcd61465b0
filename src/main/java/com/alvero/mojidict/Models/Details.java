/*
 * Holds one sense group of a Wort: its title, its type, its owning word and an ordered list of
 * Subdetails. It also has display helpers for the DataModel interface.
 */
package com.alvero.mojidict.Models;

import io.realm.RealmObject;
import io.realm.RealmList;

import java.util.Random;

public class Details extends RealmObject implements DataModel
{
    private Wort owner;
    private String pk;
    private RealmList<Subdetails> subdetails;
    private String title;
    private String type;
    
    
    public Details() {}
    
    
    public Wort fetchOwner()
    {
        return realmGet$owner();
    }
    
    
    public String formalTitle()
    {
        return realmGet$title();
    }
    
    
    /**
     * Joins subdetail titles, each followed by a space, until the text passes 50 characters. The
     * check runs before each append, so the result can go past 50; for example, 48 characters plus
     * a 10-character title gives 59.
     */
    public String generateBrief()  // override
    {
        String newBrief = new String();
        for (Subdetails sub : (RealmList<Subdetails>) realmGet$subdetails()) {
            if (newBrief.length() > 50)
                break;
            newBrief += sub.getTitle() + " ";  // generate最长50字
        }
        // The bracketed title is added only when both parts are non-empty, so a group with no
        // subdetails gives an empty brief. A filled one looks like "[n] apple ".
        if (newBrief.length() > 0 && realmGet$title().length() > 0) {
            newBrief = "[" + realmGet$title() + "] " + newBrief;
        }
        return newBrief;
    }
    
    
    public Wort getOwner()
    {
        return realmGet$owner();
    }
    
    
    public String getPk()  // DataModel 接口部分
    {
        return realmGet$pk();
    }
    
    
    public RealmList<Subdetails> getSubdetails()
    {
        return realmGet$subdetails();
    }
    
    
    /**
     * Replaces every "#" in the stored title with the middle dot U+30FB for display, while
     * formalTitle returns the raw text.
     */
    public String getTitle()
    {
        return realmGet$title().replace("#", "\u30FB");
    }
    
    
    public String getType()
    {
        return realmGet$type();
    }
    
    
    /**
     * Picks a uniformly random subdetail title, using a new Random on each call. It returns an
     * empty string when there are no subdetails.
     */
    public String randomSubdetailsTitle()
    {
        if(realmGet$subdetails().size() > 0) {
            Random r = new Random();
            int ranNum = r.nextInt(realmGet$subdetails().size());
            return ((Subdetails) realmGet$subdetails().get(ranNum)).getTitle();
        }
        
        return "";
    }
    
    
    public Wort realmGet$owner()
    {
        return this.owner;
    }
    
    
    public String realmGet$pk()
    {
        return this.pk;
    }
    
    public RealmList realmGet$subdetails()
    {
        return this.subdetails;
    }
    
    
    public String realmGet$title()
    {
        return this.title;
    }
    
    
    public String realmGet$type()
    {
        return this.type;
    }
    
    
    public void realmSet$owner(Wort wort)
    {
        this.owner = wort;
    }
    
    
    public void realmSet$pk(String str)
    {
        this.pk = str;
    }
    
    
    public void realmSet$subdetails(RealmList list)
    {
        this.subdetails = list;
    }
    
    
    public void realmSet$title(String str)
    {
        this.title = str;
    }
    
    
    public void realmSet$type(String str)
    {
        this.type = str;
    }
    
    
    public void setOwner(Wort aWort)
    {
        realmSet$owner(aWort);
    }
    
    
    public void setPk(String aPk)
    {
        realmSet$pk(aPk);
    }
    
    
    public void setTitle(String aTitle)
    {
        realmSet$title(aTitle);
    }
    
    
    public void setType(String aType)
    {
        realmSet$type(aType);
    }
}
