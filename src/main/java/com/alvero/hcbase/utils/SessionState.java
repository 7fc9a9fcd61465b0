package com.alvero.hcbase.utils;

import com.parse.ParseUser;

/**
 * Whether a user is signed in with a session the server knows.
 */
public class SessionState {
    private static final SessionState instance = new SessionState();

    public static SessionState getInstance() {
        return instance;
    }

    public boolean isValid() {
        ParseUser user = ParseUser.getCurrentUser();
        return user != null && user.getSessionToken() != null;
    }
}
