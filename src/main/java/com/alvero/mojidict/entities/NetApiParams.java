package com.alvero.mojidict.entities;

/**
 * What a server list call asks for: the kind of objects, the page size and the parent's id.
 */
public class NetApiParams {
    public final int type;
    public final int pageSize;
    public final String id;

    private NetApiParams(int type, int pageSize, String id) {
        this.type = type;
        this.pageSize = pageSize;
        this.id = id;
    }

    public static NetApiParams newInstance(int type, int pageSize, String id) {
        return new NetApiParams(type, pageSize, id);
    }
}
