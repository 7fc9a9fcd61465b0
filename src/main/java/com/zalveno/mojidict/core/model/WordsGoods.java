/*
 * Realm record for a words goods item keyed by a primary identity. It holds source and target IDs,
 * a target type, an item count, a title, a brief, a language pair, a goods ID and an update date.
 * Apart from the identity constructor, nothing here stamps updateDate: every setter only stores
 * its value. The copy constructor copies every field of another instance, identity included, so
 * the copy carries the same primary key.
 */
package com.zalveno.mojidict.core.model;

import c.g.c.a.j.DateUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class WordsGoods extends RealmObject {
  @PrimaryKey
  private String identity;
  private String targetSrcId;
  private String targetId;
  private int    targetType;
  private int    itemsNum;     // 统计所包含对象的总数
  private String title;        // 标题
  private String brief;        // 简介
  private String fromLanguage;
  private String toLanguage;
  private String goodsId;
  private Date   updateDate;

  public String getBrief() {
    return brief;
  }

  public void setBrief(String brief) {
    this.brief = brief;
  }

  public String getFromLanguage() {
    return fromLanguage;
  }

  public void setFromLanguage(String fromLanguage) {
    this.fromLanguage = fromLanguage;
  }

  public String getToLanguage() {
    return toLanguage;
  }

  public void setToLanguage(String toLanguage) {
    this.toLanguage = toLanguage;
  }

  public String getGoodsId() {
    return goodsId;
  }

  public void setGoodsId(String goodsId) {
    this.goodsId = goodsId;
  }

  public String getIdentity() {
    return identity;
  }

  public String getTargetSrcId() {
    return targetSrcId;
  }

  public void setTargetSrcId(String targetSrcId) {
    this.targetSrcId = targetSrcId;
  }

  public String getTargetId() {
    return targetId;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public int getTargetType() {
    return targetType;
  }

  public void setTargetType(int targetType) {
    this.targetType = targetType;
  }

  public int getItemsNum() {
    return itemsNum;
  }

  public void setItemsNum(int itemsNum) {
    this.itemsNum = itemsNum;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public Date getUpdateDate() {
    return DateUtils.copy(updateDate);
  }

  public void setUpdateDate(Date updateDate) {
    this.updateDate = updateDate;
  }

  /**
   * Throws NullPointerException if source is null. Because identity is copied, the new object has
   * the same primary key as the source.
   */
  public WordsGoods(WordsGoods source) {
    this.identity = "";
    this.identity = source.getIdentity();
    this.title = source.getTitle();
    this.brief = source.getBrief();
    this.updateDate = source.updateDate;
    this.fromLanguage = source.getFromLanguage();
    this.toLanguage = source.getToLanguage();
    this.goodsId = source.getGoodsId();
    this.targetSrcId = source.getTargetSrcId();
    this.targetId = source.getTargetId();
    this.targetType = source.getTargetType();
    this.itemsNum = source.getItemsNum();
  }

  /**
   * No-argument form that Realm needs; identity starts empty, updateDate is null and itemsNum is
   * 0.
   */
  public WordsGoods() {
    this.identity = "";
  }

  /**
   * Stamps updateDate with the construction time; itemsNum starts at 0 and the other fields stay
   * null.
   */
  public WordsGoods(String identity) {
    this.identity = identity;
    this.updateDate = new Date();
  }
}
