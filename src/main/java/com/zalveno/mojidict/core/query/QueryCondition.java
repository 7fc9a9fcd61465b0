/*
 * Carries one targetType number, fixed at construction, for filtering history entries by kind.
 */
package com.zalveno.mojidict.core.query;

/**
 * A filter of the search history by the kind of entry; null asks for every entry.
 */
public class QueryCondition {
    public final int targetType;

    public QueryCondition(int targetType) {
        this.targetType = targetType;
    }
}
