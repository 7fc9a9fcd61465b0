/*
 * Holds one meaning within a Details group: its title, its type, its owning Wort and an ordered
 * list of Example sentences. For DataModel, both the formal title and the brief are just the
 * title, which Details.generateBrief and Wort.getAllSubdetails draw on.
 */
package com.alvero.mojidict.Models;

import io.realm.RealmObject;
import io.realm.RealmList;

public class Subdetails extends RealmObject implements DataModel
{
    private RealmList<Example> examples;
    private Wort owner;
    private String pk;
    private String title;
    private String type;
    
    
    public Subdetails() {}
    
    
    public Wort fetchOwner()
    {
        return realmGet$owner();
    }
    
    
    public String formalTitle()
    {
        return realmGet$title();
    }
    
    
    /**
     * Returns the raw title with no added spacing; Details.generateBrief adds its own space after
     * each entry.
     */
    public String generateBrief()  // override
    {
        return realmGet$title();
    }
    
    
    /**
     * Returns the stored list of examples itself, so on a stored object any change to it must
     * happen inside a transaction.
     */
    public RealmList<Example> getExamples()
    {
        return realmGet$examples();
    }
    
    
    public Wort getOwner()
    {
        return realmGet$owner();
    }
    
    
    public String getPk()
    {
        return realmGet$pk();
    }
    
    
    public String getTitle()
    {
        return realmGet$title();
    }
    
    
    public String getType()
    {
        return realmGet$type();
    }
    
    
    public RealmList realmGet$examples()
    {
        return this.examples;
    }
    
    
    public Wort realmGet$owner()
    {
        return this.owner;
    }
    
    
    public String realmGet$pk()
    {
        return this.pk;
    }
    
    
    public String realmGet$title()
    {
        return this.title;
    }
    
    
    public String realmGet$type()
    {
        return this.type;
    }
    
    
    public void realmSet$examples(RealmList list)
    {
        this.examples = list;
    }
    
    
    public void realmSet$owner(Wort wort)
    {
        this.owner = wort;
    }
    
    
    public void realmSet$pk(String str)
    {
        this.pk = str;
    }
    
    
    public void realmSet$title(String str)
    {
        this.title = str;
    }
    
    
    public void realmSet$type(String str)
    {
        this.type = str;
    }
    
    
    /**
     * Links this meaning back to its word, which fetchOwner then returns.
     */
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
