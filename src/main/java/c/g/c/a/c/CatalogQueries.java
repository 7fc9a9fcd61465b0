/*
 * Looks up catalogue folder entries in the given Realm whose targetId and targetType both match,
 * and returns the results of findAll.
 */
package c.g.c.a.c;

import com.zalveno.mojidict.core.model.GoodsInFolder;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Queries of the product catalogue.
 */
public class CatalogQueries {

    /**
     * The catalogue folder entries that point at the given target; null without a Realm.
     */
    public static RealmResults<GoodsInFolder> findGoodsInFolder(Realm realm, String targetId, int targetType) {
        // A null Realm gives null rather than an empty result, so callers must check for it.
        if (realm == null) {
            return null;
        }
        return realm.where(GoodsInFolder.class)
                .equalTo("targetId", targetId)
                .equalTo("targetType", targetType)
                .findAll();
    }
}
