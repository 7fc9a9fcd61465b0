/*
 * Names the ItemInFolder Realm fields used in sorts; an EnumMap of them iterates in this
 * declaration order.
 */
package com.zalveno.mojidict.core.files;

/**
 * The fields of a folder entry that folders sort by.
 */
public enum ItemField {
    TARGETID("targetId"),
    CREATIONDATE("creationDate"),
    TARGETTYPE("targetType");

    final String fieldName;

    ItemField(String fieldName) {
        this.fieldName = fieldName;
    }
}
