/*
 * Routes Realm operations for three model classes (WordsGoods, GoodsInFolder and
 * WordsGoodsPackage) to the matching per-class proxy type. Each method first finds the model
 * class, either from a Class argument or from the object's runtime class, and then tests it
 * against the three classes in turn. A match calls the proxy's static method of the same purpose,
 * and an unmatched class ends in the exception from getMissingProxyClassException. The only shared
 * state is the fixed set of model classes; newInstance also borrows the context object held by
 * BaseRealm for the length of one call.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Marked as a Realm module, so the three classes it lists form the schema this mediator answers
 * for.
 */
@io.realm.annotations.RealmModule
class ProductCatalogModuleMediator extends io.realm.internal.RealmProxyMediator {

    /**
     * Fixed set of model classes handed out unchanged by getModelClasses; filled once in the
     * static block below.
     */
    private static final java.util.Set<Class<? extends io.realm.RealmModel>> MODEL_CLASSES;
    static {
        // Capacity 3 matches the three classes added, so the set does not resize while it is
        // filled.
        java.util.Set<Class<? extends io.realm.RealmModel>> modelClasses = new java.util.HashSet<>(3);
        modelClasses.add(com.zalveno.mojidict.core.model.WordsGoods.class);
        modelClasses.add(com.zalveno.mojidict.core.model.GoodsInFolder.class);
        modelClasses.add(com.zalveno.mojidict.core.model.WordsGoodsPackage.class);
        // The wrapper makes the shared set read-only, so a caller of getModelClasses cannot add or
        // remove classes from the schema.
        MODEL_CLASSES = java.util.Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Asks the matching proxy to build its column metadata from the given schema info; checkClass
     * runs before the class tests below.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
            return com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
            return com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
            return com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.createColumnInfo(schemaInfo);
        }
        // Reached only when checkClass returned normally but the class is none of the three
        // models.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the bare class name used for each model, for example "WordsGoods" for the WordsGoods
     * class, with no package prefix.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
            return "WordsGoods";
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
            return "GoodsInFolder";
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
            return "WordsGoodsPackage";
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Builds an empty proxy object of the requested class; the row, column info, default-value
     * flag and excluded fields reach it only through the shared object context, not through its
     * constructor.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context comes from BaseRealm rather than from a parameter, so it must be filled
        // before the proxy is created and emptied afterwards.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass, and the try block already covers this call, so
            // the finally below still empties the context when checkClass or the final throw
            // fails.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
                return clazz.cast(new com_zalveno_mojidict_core_model_WordsGoodsRealmProxy());
            }
            if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
                return clazz.cast(new com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy());
            }
            if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
                return clazz.cast(new com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing in finally keeps one call's row and column info from being left in the
            // context for the next call, whether this call returned a proxy or threw.
            objectContext.clear();
        }
    }

    @SuppressWarnings("cast")
    @Override
    public java.util.Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the same read-only set on every call rather than a new copy.
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into the realm, or updates the stored copy when update is true, using the column
     * info that the realm schema holds for that class; the cache is passed unchanged to the proxy
     * method.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // A proxy instance's runtime class is a subclass of its model, so the superclass is used
        // for proxies and the runtime class for plain objects; for example, both a WordsGoods
        // proxy and a plain WordsGoods resolve to WordsGoods and take this branch.
        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.copyOrUpdate(realm, (com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.WordsGoodsColumnInfo) realm.getSchema().getColumnInfo(com.zalveno.mojidict.core.model.WordsGoods.class), (com.zalveno.mojidict.core.model.WordsGoods) obj, update, cache, flags));
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.copyOrUpdate(realm, (com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.GoodsInFolderColumnInfo) realm.getSchema().getColumnInfo(com.zalveno.mojidict.core.model.GoodsInFolder.class), (com.zalveno.mojidict.core.model.GoodsInFolder) obj, update, cache, flags));
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.copyOrUpdate(realm, (com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.WordsGoodsPackageColumnInfo) realm.getSchema().getColumnInfo(com.zalveno.mojidict.core.model.WordsGoodsPackage.class), (com.zalveno.mojidict.core.model.WordsGoodsPackage) obj, update, cache, flags));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Inserts a single object, with the class found the same way as in copyOrUpdate; no checkClass
     * call is made, so an unknown class goes straight to the throw.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked")
        Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
            com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.insert(realm, (com.zalveno.mojidict.core.model.WordsGoods) object, cache);
        } else if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
            com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.insert(realm, (com.zalveno.mojidict.core.model.GoodsInFolder) object, cache);
        } else if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
            com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.insert(realm, (com.zalveno.mojidict.core.model.WordsGoodsPackage) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert that routes the whole collection by the class of its first element.
     */
    @Override
    public void insert(Realm realm, java.util.Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Capacity is set to the collection size; the same cache goes to the first single insert
        // and then to the bulk insert of the rest, so both steps share it.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // An empty collection skips everything: nothing is inserted and no exception is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked")
            Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
                com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.insert(realm, (com.zalveno.mojidict.core.model.WordsGoods) object, cache);
            } else if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
                com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.insert(realm, (com.zalveno.mojidict.core.model.GoodsInFolder) object, cache);
            } else if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
                com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.insert(realm, (com.zalveno.mojidict.core.model.WordsGoodsPackage) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already moved past the first element, so the proxy's bulk insert
            // gets only the remaining elements and the first one is not inserted twice. With three
            // objects, for example, one goes through the single insert above and two through the
            // iterator.
            if (iterator.hasNext()) {
                // The class tests repeat the ones above, using the clazz taken from the first
                // element; the classes of later elements are not checked here.
                if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
                    com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
                    com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
                    com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single insert above, but each proxy's insertOrUpdate is called instead
     * of insert.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked")
        Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>) obj.getClass().getSuperclass() : (Class<RealmModel>) obj.getClass();

        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
            com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.insertOrUpdate(realm, (com.zalveno.mojidict.core.model.WordsGoods) obj, cache);
        } else if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
            com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.insertOrUpdate(realm, (com.zalveno.mojidict.core.model.GoodsInFolder) obj, cache);
        } else if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
            com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.insertOrUpdate(realm, (com.zalveno.mojidict.core.model.WordsGoodsPackage) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same first-element routing as the bulk insert above, with insertOrUpdate on each proxy.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // An empty collection leaves the realm unchanged and throws nothing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked")
            Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
                com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.insertOrUpdate(realm, (com.zalveno.mojidict.core.model.WordsGoods) object, cache);
            } else if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
                com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.insertOrUpdate(realm, (com.zalveno.mojidict.core.model.GoodsInFolder) object, cache);
            } else if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
                com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.insertOrUpdate(realm, (com.zalveno.mojidict.core.model.WordsGoodsPackage) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The first element was already passed on, so only the remaining elements go to the
            // proxy's iterator form, and both calls share one cache.
            if (iterator.hasNext()) {
                if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
                    com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
                    com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
                    com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates an object, or updates one when update is true, from a parsed JSON object by passing
     * realm, json and update to the matching proxy; a JSONException from the proxy propagates to
     * the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, org.json.JSONObject json, boolean update) throws org.json.JSONException {
        checkClass(clazz);

        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Reads one object from the JSON stream through the matching proxy; the reader's position
     * after the call depends on that proxy, and an IOException propagates.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws java.io.IOException {
        checkClass(clazz);

        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.createUsingJsonStream(realm, reader));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Unlike copyOrUpdate, this always takes the superclass, so the argument is expected to be a
     * proxy instance; an object whose superclass is not one of the three models falls through to
     * the throw.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // The 0 is the starting depth for the copy, which the proxy compares against maxDepth; the
        // cache of detached copies is passed unchanged.
        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoods.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.createDetachedCopy((com.zalveno.mojidict.core.model.WordsGoods) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.GoodsInFolder.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.createDetachedCopy((com.zalveno.mojidict.core.model.GoodsInFolder) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.zalveno.mojidict.core.model.WordsGoodsPackage.class)) {
            return clazz.cast(com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.createDetachedCopy((com.zalveno.mojidict.core.model.WordsGoodsPackage) realmObject, 0, maxDepth, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the constant true on every call.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

    /**
     * Builds a new map on each call that holds the schema each proxy expects for its model class,
     * keyed by that class.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Capacity 3 matches the three entries put below.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(3);
        infoMap.put(com.zalveno.mojidict.core.model.WordsGoods.class, com_zalveno_mojidict_core_model_WordsGoodsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zalveno.mojidict.core.model.GoodsInFolder.class, com_zalveno_mojidict_core_model_GoodsInFolderRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.zalveno.mojidict.core.model.WordsGoodsPackage.class, com_zalveno_mojidict_core_model_WordsGoodsPackageRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }
}
