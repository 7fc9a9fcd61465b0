/*
 * Holds one example sentence linked to its owning Wort, with its text, a translation and a tts
 * value. As a DataModel, its formal title is the sentence itself and its brief is the translation.
 */
package com.alvero.mojidict.Models;

import io.realm.RealmObject;

public class Example extends RealmObject implements DataModel
{
    private Wort owner;
    private String pk;
    private String title;
    private String trans;
    private String tts;
    
    
    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public Example() {}
    
    
    public Wort fetchOwner()
    {
        return realmGet$owner();
    }
    
    
    public String formalTitle()
    {
        return realmGet$title();
    }
    
    
    /**
     * The brief is the translation alone, so it is null whenever no translation is stored.
     */
    public String generateBrief()  // override
    {
        return realmGet$trans();
    }
    
    
    public String getPk()
    {
        return realmGet$pk();
    }
    
    
    public String getTitle()
    {
        return realmGet$title();
    }
    
    
    public String getTrans()
    {
        return realmGet$trans();
    }
    
    
    public String getTts()
    {
        return realmGet$tts();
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
    
    
    public String realmGet$trans()
    {
        return this.trans;
    }
    
    
    public String realmGet$tts()
    {
        return this.tts;
    }
    
    
    /**
     * This accessor is the only way to set the owner here; unlike Details and Subdetails, there is
     * no setOwner.
     */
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
    
    
    public void realmSet$trans(String str)
    {
        this.trans = str;
    }
    
    
    public void realmSet$tts(String str)
    {
        this.tts = str;
    }
    
    
    public void setPk(String aPk)
    {
        realmSet$pk(aPk);
    }
    
    
    public void setTitle(String aTitle)
    {
        realmSet$title(aTitle);
    }
    
    
    public void setTrans(String aTrans)
    {
        realmSet$trans(aTrans);
    }
    
    
    public void setTts(String aTTS)
    {
        realmSet$tts(aTTS);
    }
}
