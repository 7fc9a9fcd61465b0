/*
 * Stores a dictionary word: spelling, pronunciation, romaji, accent, a stored brief, a tts value
 * and an ordered list of Details groups, each holding Subdetails. The title methods combine spell,
 * pron, romaji and accent into display strings, and drop the pronunciation when it equals the
 * spelling. generateBrief uses the stored brief, or builds a summary from the Details when none is
 * stored. As the root DataModel, a word returns itself as its owner.
 */
package com.alvero.mojidict.Models;

import io.realm.RealmObject;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Wort extends RealmObject implements DataModel
{
    private String accent;
    private String brief;
    private RealmList<Details> details;
    private String libId;
    private String pk;
    private String pron;
    private String rel;
    private String romaji;
    private String spell;
    private String tts;
    
    
    public Wort() {}
    
    
    public Wort fetchOwner()
    {
        return this;
    }
    
    
    /**
     * Appends a space and the accent to the title without accent. For example, spell "水", pron
     * "みず" and accent "0" give "水 | みず 0".
     */
    public String formalTitle()
    {
        return formalTitleNoAccent() +" " + realmGet$accent();
    }
    
    
    /**
     * When spell equals pron, for example both "わたし", the result is "わたし " with a trailing space
     * and no second part. An empty pron likewise gives the spell followed by a single space.
     */
    public String formalTitleNoAccent()
    {
        boolean isSame = realmGet$spell().equals(realmGet$pron());  // 日语“わたし”这种平假名，spell和pronunciation完全一样，显示一个就行了
        return realmGet$spell() + (realmGet$pron().length() == 0 || isSame ? " " : " | ") + (isSame ? "" : realmGet$pron());
    }
    
    
    /**
     * A non-empty stored brief is returned as it is. Otherwise the briefs of the Details are
     * joined with no separator until the text passes 50 characters; the check runs before each
     * append, so the result may run past 50.
     */
    public String generateBrief()
    {
        String newBrief = new String();
        
        if (realmGet$brief() != null && realmGet$brief().length() > 0) {
            return realmGet$brief();
        }else {
            for (Details sub : (RealmList<Details>) realmGet$details()) {
                if (newBrief.length() > 50)
                    break;
                newBrief += sub.generateBrief();  // generate最长50字
            }
        }
        
        return newBrief;
    }
    
    
    public String getAccent()
    {
        return realmGet$accent();
    }
    
    
    /**
     * Flattens the subdetails of every Details into one list, in order, and Details with no
     * subdetails add nothing. The result is a new ArrayList, so adding to or removing from it
     * leaves the stored lists alone.
     */
    public ArrayList<Subdetails> getAllSubdetails()
    {
        ArrayList<Subdetails> subdetails = new ArrayList<>();
        for (int i = 0; i < realmGet$details().size(); i++) {
            List subs = Arrays.asList(((Details) realmGet$details().get(i)).getSubdetails().toArray());  // 把subdetails搞出来
            if (subs.size() > 0) {  // 空detail不要
                subdetails.addAll(subs);
            }
        }
        return subdetails;
    }
    
    
    public String getBrief()
    {
        return realmGet$brief();
    }
    
    
    public RealmList<Details> getDetails()
    {
        return realmGet$details();
    }
    
    
    public String getLibId()
    {
        return realmGet$libId();
    }
    
    
    public String getPk()
    {
        return realmGet$pk();
    }
    
    
    public String getPron()
    {
        return realmGet$pron();
    }
    
    
    public String getRel()
    {
        return realmGet$rel();
    }
    
    
    public String getRomaji()
    {
        return realmGet$romaji();
    }
    
    
    public String getSpell()
    {
        return realmGet$spell();
    }
    
    
    public String getTts()
    {
        return realmGet$tts();
    }
    
    
    public String realmGet$accent()
    {
        return this.accent;
    }
    
    
    public String realmGet$brief()
    {
        return this.brief;
    }
    
    
    public RealmList realmGet$details()
    {
        return this.details;
    }
    
    
    public String realmGet$libId()
    {
        return this.libId;
    }
    
    
    public String realmGet$pk()
    {
        return this.pk;
    }
    
    
    public String realmGet$pron()
    {
        return this.pron;
    }
    
    
    public String realmGet$rel()
    {
        return this.rel;
    }
    
    
    public String realmGet$romaji()
    {
        return this.romaji;
    }
    
    
    public String realmGet$spell()
    {
        return this.spell;
    }
    
    
    public String realmGet$tts()
    {
        return this.tts;
    }
    
    
    public void realmSet$accent(String str)
    {
        this.accent = str;
    }
    
    
    public void realmSet$brief(String str)
    {
        this.brief = str;
    }
    
    
    public void realmSet$details(RealmList list)
    {
        this.details = list;
    }
    
    
    public void realmSet$libId(String str)
    {
        this.libId = str;
    }
    
    
    public void realmSet$pk(String str)
    {
        this.pk = str;
    }
    
    
    public void realmSet$pron(String str)
    {
        this.pron = str;
    }
    
    
    public void realmSet$rel(String str)
    {
        this.rel = str;
    }
    
    
    public void realmSet$romaji(String str)
    {
        this.romaji = str;
    }
    
    
    public void realmSet$spell(String str)
    {
        this.spell = str;
    }
    
    
    public void realmSet$tts(String str)
    {
        this.tts = str;
    }
    
    
    public void setAccent(String aAccent)
    {
        realmSet$accent(aAccent);
    }
    
    
    public void setBrief(String aBrief)
    {
        realmSet$brief(aBrief);
    }
    
    
    public void setLibId(String aLibId)
    {
        realmSet$libId(aLibId);
    }
    
    
    public void setPk(String aPk)
    {
        realmSet$pk(aPk);
    }
    
    
    public void setPron(String aPron)
    {
        realmSet$pron(aPron);
    }
    
    
    public void setRel(String aRel)
    {
        realmSet$rel(aRel);
    }
    
    
    public void setSpell(String aSpell)
    {
        realmSet$spell(aSpell);
    }
    
    
    /**
     * Builds a title for the display type. Type 1 puts the kana first, as in "みず | 水", and type 2
     * puts the romaji first, as in "mizu | 水". Both then append a space and the accent, and any
     * other value returns formalTitle.
     */
    public String titleWithDisplayType(int displayType)
    {
        boolean isSame = realmGet$spell().equals(realmGet$pron());  // 日语“わたし”这种平假名，spell和pronunciation完全一样，显示一个就行了
        
        String fetchTitle;
        switch (displayType)
        {
            case 1:  // 全假名
                // When pron equals spell, only pron is kept; an empty pron gives just the spell.
                fetchTitle = realmGet$pron() + (realmGet$pron().length() == 0 || isSame ? "" : " | ") + (isSame ? "" : realmGet$spell());
                break;
            case 2:  // 全罗马字
                // This case always shows the spell, and the separator is dropped when either the
                // romaji or the spell is empty.
                fetchTitle = realmGet$romaji() + (realmGet$romaji().length() == 0 || realmGet$spell().length() == 0 ? "" : " | ") + realmGet$spell();

                break;
            default:  //  汉字假名 default
                return formalTitle();
        }
        
        return fetchTitle += " " + realmGet$accent();
    }
}
