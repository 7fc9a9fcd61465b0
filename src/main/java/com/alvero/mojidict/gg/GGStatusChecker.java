/*
 * Treats any signed-in user, as reported by UserManager, as authorized.
 */
package com.alvero.mojidict.gg;

import com.alvero.hcbase.account.UserManager;

/**
 * Whether ads may be loaded for the user although they are turned off: for a signed-in user.
 */
public class GGStatusChecker {
    private static final GGStatusChecker instance = new GGStatusChecker();

    public static GGStatusChecker getInstance() {
        return instance;
    }

    public boolean isAuthorized() {
        return UserManager.getInstance().isLogin();
    }
}
