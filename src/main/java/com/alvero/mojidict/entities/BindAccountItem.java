/*
 * Holds a linked account's platform and nickname as read from a server row.
 */
package com.alvero.mojidict.entities;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * An account of another service that signs in to the user's account.
 */
public class BindAccountItem {
    private String platform;
    private String nickname;

    /** Reads the fields of the server's row: "platform" and "nickname". */
    public void loadFromMap(HashMap map) {
        // A missing or non-string platform becomes null, which makes isValid false.
        platform = map.get("platform") instanceof String ? (String) map.get("platform") : null;
        // A missing nickname becomes an empty string instead, so after loading getNickname does
        // not return null.
        nickname = map.get("nickname") instanceof String ? (String) map.get("nickname") : "";
    }

    /** An account is shown only when its service is known. */
    public boolean isValid() {
        return !TextUtils.isEmpty(platform);
    }

    public String getPlatform() {
        return platform;
    }

    public String getNickname() {
        return nickname;
    }
}
