package com.alvero.mojidict.entities;

/**
 * What a server call asks for: the cloud function, or the kind of objects listed, the page size
 * and the parent's id.
 */
public class NetApiParams {
    public final String function;
    public final int type;
    public final int pageSize;
    public final String id;

    private NetApiParams(String function, int type, int pageSize, String id) {
        this.function = function;
        this.type = type;
        this.pageSize = pageSize;
        this.id = id;
    }

    public static NetApiParams newInstance(int type, int pageSize, String id) {
        return new NetApiParams(null, type, pageSize, id);
    }

    public static NetApiParams newInstance(String function) {
        return new NetApiParams(function, 0, 0, null);
    }
}
