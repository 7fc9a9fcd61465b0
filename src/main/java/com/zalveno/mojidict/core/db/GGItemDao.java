/*
 * Looks up ad items and their shown-count states by objectId, in the ads database that UserAccount
 * picks for these classes.
 */
package com.zalveno.mojidict.core.db;

import com.zalveno.mojidict.core.account.UserAccount;
import com.zalveno.mojidict.core.model.GGItem;
import com.zalveno.mojidict.core.model.GGItemState;

/**
 * Reads ad items and how often they were shown.
 */
public class GGItemDao {

    public static GGItem findItem(UserAccount account, String objectId) {
        // findFirst returns null when no item has the id.
        return account.getRealm(GGItem.class).where(GGItem.class).equalTo("objectId", objectId).findFirst();
    }

    public static GGItemState findState(UserAccount account, String objectId) {
        return account.getRealm(GGItemState.class).where(GGItemState.class).equalTo("objectId", objectId).findFirst();
    }
}
