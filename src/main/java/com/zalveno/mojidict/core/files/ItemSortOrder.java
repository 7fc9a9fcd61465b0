/*
 * Holds one constant, DEFAULT, which callers pass to ItemQuery.queryItems.
 */
package com.zalveno.mojidict.core.files;

/**
 * How a folder's sort is applied; DEFAULT applies it as the sort map gives it.
 */
public enum ItemSortOrder {
    DEFAULT
}
