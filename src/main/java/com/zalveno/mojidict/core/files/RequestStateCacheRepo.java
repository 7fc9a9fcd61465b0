/*
 * Looks up the RequestStateCache row keyed by an update type, in the account's database for that
 * model, and returns the managed row or null.
 */
package com.zalveno.mojidict.core.files;

import com.zalveno.mojidict.core.account.UserAccount;
import com.zalveno.mojidict.core.model.RequestStateCache;

/**
 * When the data of an update type was last fetched.
 */
public class RequestStateCacheRepo {

    /** Null when it was never fetched. */
    public static RequestStateCache find(UserAccount account, String updateType) {
        return account.getRealm(RequestStateCache.class).where(RequestStateCache.class).equalTo("updateType", updateType).findFirst();
    }
}
