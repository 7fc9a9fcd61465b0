/*
 * Stand-in for the Realm Java database (io.realm), whose native library runs on Android devices only. It keeps
 * the objects of each configuration in memory, shared by every Realm opened on it until the process ends, and
 * writes them on each commit to the configuration's file in the app's files folder as JSON of its own (objects in
 * order; a reference to another object is {"ref": its index}), read back when the file exists. One thread at a
 * time writes or reads a Realm: a transaction holds it until its commit. Only the members the app calls are here.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements java.io.Closeable {
    private static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Realm> opened = new HashMap<>();
    private static final Map<Class<?>, List<Field>> fieldsByClass = new HashMap<>();

    private final File file;
    private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();
    private int openCount;
    final ReentrantLock lock = new ReentrantLock();
    long version;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(File file) {
        this.file = file;
        if (file.exists()) {
            read();
        }
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        // Realm.init alone is not enough here: init only stores the context, so this throws until
        // setDefaultConfiguration is called, whereas Realm's own init also sets a default
        // configuration named default.realm.
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (context == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        File file = new File(context.getFilesDir(), configuration.name);
        // All threads get this same instance and share one open count, whereas Realm gives each
        // thread its own instance and throws when one is used on another thread.
        Realm realm = opened.computeIfAbsent(file.getAbsolutePath(), k -> new Realm(file));
        realm.openCount++;
        return realm;
    }

    @Override
    public void close() {
        if (openCount > 0) {
            openCount--;
        }
    }

    public boolean isClosed() {
        return openCount == 0;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        // A second call on the same thread just holds the lock again, and the next commit releases
        // every hold; Realm throws IllegalStateException when a write transaction is already open.
        lock.lock();
    }

    /**
     * Called with no transaction open, this still writes the file; Realm throws
     * IllegalStateException when no write transaction is open.
     */
    public void commitTransaction() {
        try {
            version++;
            write();
        } finally {
            while (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // The changes are kept and written even when the transaction throws, whereas Realm
            // cancels the transaction, dropping its changes, before passing the exception on.
            commitTransaction();
        }
    }

    /**
     * Nothing checks for an open transaction here, in insertOrUpdate or in delete, and nothing
     * checks for a primary key; Realm throws outside a write transaction and refuses this overload
     * for a class that has a primary key.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        E object = newInstance(clazz);
        for (Field f : fields(clazz)) {
            if (f.getType() == RealmList.class) {
                set(f, object, new RealmList<>());
            }
        }
        add((RealmObject) object);
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // A second object with the same key is simply added here; Realm throws
        // RealmPrimaryKeyConstraintException for it.
        E object = createObject(clazz);
        set(primaryKey(clazz), object, primaryKeyValue);
        return object;
    }

    /** Stores a copy of an unmanaged object (and of the unmanaged objects it holds), replacing the one with its primary key. */
    public void insertOrUpdate(RealmModel object) {
        manage((RealmObject) object, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        IdentityHashMap<Object, RealmObject> done = new IdentityHashMap<>();
        for (RealmModel o : objects) {
            manage((RealmObject) o, done);
        }
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        // Unmanaged objects are copied too; Realm throws IllegalArgumentException unless the
        // object is a valid managed one.
        return detach(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E o : objects) {
            copies.add(detach(o, done));
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        for (RealmObject o : new ArrayList<>(objectsOf(clazz))) {
            remove(o);
        }
    }

    // ---- the store ----

    List<RealmObject> objectsOf(Class<?> clazz) {
        return objects.computeIfAbsent(clazz, k -> new ArrayList<>());
    }

    private void add(RealmObject o) {
        o.realm = this;
        objectsOf(o.getClass()).add(o);
        version++;
    }

    /** Deletes an object and takes it out of every list that holds it. */
    void remove(RealmObject o) {
        objectsOf(o.getClass()).removeIf(x -> x == o);
        for (List<RealmObject> all : objects.values()) {
            for (RealmObject holder : all) {
                for (Field f : fields(holder.getClass())) {
                    if (f.getType() == RealmList.class && get(f, holder) != null) {
                        ((RealmList<?>) get(f, holder)).removeIf(x -> x == o);
                    }
                }
            }
        }
        o.realm = null;
        o.deleted = true;
        version++;
    }

    private RealmObject manage(RealmObject source, IdentityHashMap<Object, RealmObject> done) {
        if (source.realm == this) {
            return source;
        }
        if (done.containsKey(source)) {
            return done.get(source);
        }
        Class<?> clazz = source.getClass();
        Field key = primaryKey(clazz);
        RealmObject target = null;
        if (key != null) {
            for (RealmObject o : objectsOf(clazz)) {
                // A null key never matches, so each such object is added anew; Realm keeps at most
                // one object with a null primary key and updates that one.
                if (get(key, source) != null && get(key, source).equals(get(key, o))) {
                    target = o;
                }
            }
        }
        if (target == null) {
            target = (RealmObject) newInstance(clazz);
            add(target);
        }
        done.put(source, target);
        for (Field f : fields(clazz)) {
            Object value = get(f, source);
            if (value instanceof RealmObject) {
                value = manage((RealmObject) value, done);
            } else if (f.getType() == RealmList.class) {
                RealmList<Object> list = new RealmList<>();
                if (value != null) {
                    for (Object item : (RealmList<?>) value) {
                        list.add(item instanceof RealmObject ? manage((RealmObject) item, done) : item);
                    }
                }
                value = list;
            }
            set(f, target, value);
        }
        version++;
        return target;
    }

    @SuppressWarnings("unchecked")
    private <E> E detach(E source, IdentityHashMap<Object, Object> done) {
        if (done.containsKey(source)) {
            return (E) done.get(source);
        }
        E copy = (E) newInstance(source.getClass());
        done.put(source, copy);
        for (Field f : fields(source.getClass())) {
            Object value = get(f, source);
            if (value instanceof RealmObject) {
                value = detach(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmObject ? detach(item, done) : item);
                }
                value = list;
            }
            set(f, copy, value);
        }
        return copy;
    }

    // ---- the file ----

    private void write() {
        List<RealmObject> all = new ArrayList<>();
        IdentityHashMap<Object, Integer> index = new IdentityHashMap<>();
        for (List<RealmObject> list : objects.values()) {
            for (RealmObject o : list) {
                index.put(o, all.size());
                all.add(o);
            }
        }
        try {
            JSONArray rows = new JSONArray();
            for (RealmObject o : all) {
                JSONObject row = new JSONObject();
                row.put("@class", o.getClass().getName());
                for (Field f : fields(o.getClass())) {
                    Object value = get(f, o);
                    if (value instanceof RealmList) {
                        JSONArray items = new JSONArray();
                        for (Object item : (RealmList<?>) value) {
                            items.put(toJson(item, index));
                        }
                        row.put(f.getName(), items);
                    } else {
                        row.put(f.getName(), toJson(value, index));
                    }
                }
                rows.put(row);
            }
            Files.write(file.toPath(), new JSONObject().put("objects", rows).toString(1).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    private static Object toJson(Object value, IdentityHashMap<Object, Integer> index) throws Exception {
        if (value instanceof RealmObject) {
            return index.containsKey(value) ? new JSONObject().put("ref", index.get(value)) : JSONObject.NULL;
        }
        if (value instanceof Date) {
            return new JSONObject().put("date", ((Date) value).getTime());
        }
        return value == null ? JSONObject.NULL : value;
    }

    private void read() {
        try {
            JSONArray rows = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("objects");
            List<RealmObject> all = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                RealmObject o = (RealmObject) newInstance(Class.forName(rows.getJSONObject(i).getString("@class")));
                o.realm = this;
                objectsOf(o.getClass()).add(o);
                all.add(o);
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                RealmObject o = all.get(i);
                for (Field f : fields(o.getClass())) {
                    if (!row.has(f.getName())) {
                        continue;
                    }
                    Object value = row.get(f.getName());
                    if (f.getType() == RealmList.class) {
                        Class<?> itemType = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                        RealmList<Object> list = new RealmList<>();
                        JSONArray items = (JSONArray) value;
                        for (int j = 0; j < items.length(); j++) {
                            list.add(fromJson(items.get(j), itemType, all));
                        }
                        set(f, o, list);
                    } else {
                        set(f, o, fromJson(value, f.getType(), all));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }

    private static Object fromJson(Object value, Class<?> type, List<RealmObject> all) throws Exception {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            return o.has("ref") ? all.get(o.getInt("ref")) : new Date(o.getLong("date"));
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == short.class || type == Short.class) return n.shortValue();
        }
        return value;
    }

    // ---- reflection over the model classes ----

    static List<Field> fields(Class<?> clazz) {
        synchronized (fieldsByClass) {
            return fieldsByClass.computeIfAbsent(clazz, c -> {
                List<Field> list = new ArrayList<>();
                for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                    for (Field f : k.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                            f.setAccessible(true);
                            list.add(f);
                        }
                    }
                }
                return list;
            });
        }
    }

    /** The values of a path through lists, read by a query. */
    static class Values extends ArrayList<Object> {
    }

    /** The value of a field, or of a path of fields ("owner.pk"; through a list, all the values). */
    static Object read(Object o, String path) {
        int dot = path.indexOf('.');
        Object value = field(o, dot < 0 ? path : path.substring(0, dot));
        if (dot < 0 || value == null) {
            return value;
        }
        String rest = path.substring(dot + 1);
        if (value instanceof RealmList) {
            Values values = new Values();
            for (Object item : (RealmList<?>) value) {
                values.add(read(item, rest));
            }
            return values;
        }
        return read(value, rest);
    }

    private static Object field(Object o, String name) {
        for (Field f : fields(o.getClass())) {
            if (f.getName().equals(name)) {
                return get(f, o);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + o.getClass().getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
    }
}
