/*
 * An immutable bundle of what one server request needs, built only through the factories. Each
 * factory zeroes or nulls the fields it does not take.
 */
package com.alvero.mojidict.entities;

import com.alvero.mojidict.state.CloudKey;

/**
 * What a server call asks for: the cloud function, or the kind of objects listed, the page size
 * and the parent's id; and the key its answer is kept under.
 */
public class NetApiParams {
    public final String function;
    public final int type;
    /**
     * The function-based factories store their page argument here.
     */
    public final int pageSize;
    public final String id;
    public final CloudKey key;

    private NetApiParams(String function, int type, int pageSize, String id, CloudKey key) {
        this.function = function;
        this.type = type;
        this.pageSize = pageSize;
        this.id = id;
        this.key = key;
    }

    public static NetApiParams newInstance(int type, int pageSize, String id) {
        return new NetApiParams(null, type, pageSize, id, null);
    }

    /**
     * No paging, parent id or key.
     */
    public static NetApiParams newInstance(String function) {
        return new NetApiParams(function, 0, 0, null, null);
    }

    public static NetApiParams newInstance(String function, int page, String id) {
        return new NetApiParams(function, 0, page, id, null);
    }

    /** A call whose answer is kept under the key. */
    public static NetApiParams newInstance(String function, int page, String id, CloudKey key) {
        // Only this form sets key, which SharedFolderProcess reads and needs.
        return new NetApiParams(function, 0, page, id, key);
    }
}
