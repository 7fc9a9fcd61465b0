package com.alvero.mojidict.Models;

/**
 * A common view of dictionary entries. A Wort returns itself as its owner.
 */
public interface DataModel
{
    public String getPk();
    
    public Wort fetchOwner();  // the root word to which it belongs
    
    public String formalTitle();  // formal title
    
    public String generateBrief();  // title and description in one, for display
}
