/*
 * Holds the id of the user whose profile is shown.
 */
package com.alvero.mojidict.entities;

/**
 * The user a profile page shows.
 */
public class UserInfoItem {
    private final String userId;

    public UserInfoItem(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
