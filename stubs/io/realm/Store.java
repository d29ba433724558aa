// Stand-in for Realm Java, whose native core can't load on a JVM: the in-memory data of one
// configuration (its tables, schema version and write lock). Not the library's code.
package io.realm;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

/**
 * Keeps each configuration's data in memory, one Store per Realm file name, with its tables,
 * schema version and write lock. A write runs under the write lock, which checkWrite demands. Copy
 * and delete change the rows, and committed then posts a refresh to each listened result set on
 * its own looper. Reflection supplies each model class's stored fields, primary key and back
 * links, so queries can follow field paths across links.
 */
final class Store {
    private static final Map<String, Store> STORES = new HashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    final Map<String, Table> tables = new LinkedHashMap<>();
    /**
     * Results with change listeners, refreshed on their looper after each commit; keyed by each
     * result set's own token, since result sets are lists and equal whenever their rows are.
     */
    private final Map<Object, Map.Entry<WeakReference<RealmResults<?>>, Handler>> listened = new WeakHashMap<>();
    long schemaVersion;

    private Store(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    /** The data of this configuration; an older schema version is first brought up by its migration. */
    static Store open(RealmConfiguration config) {
        synchronized (STORES) {
            // The data lives only in this static map, keyed by file name, so it is gone when the
            // process ends, unlike Realm, which keeps it in a file on disk.
            Store store = STORES.get(config.getRealmFileName());
            if (store == null) {
                store = new Store(config.getSchemaVersion());
                STORES.put(config.getRealmFileName(), store);
            } else if (store.schemaVersion < config.getSchemaVersion()) {
                if (config.getMigration() == null) {
                    // Realm signals a needed migration with RealmMigrationNeededException; this
                    // stub throws IllegalStateException instead.
                    throw new IllegalStateException("Migration is required: schema version "
                            + store.schemaVersion + " -> " + config.getSchemaVersion());
                }
                store.writeLock.lock();
                try {
                    config.getMigration().migrate(new DynamicRealm(store), store.schemaVersion, config.getSchemaVersion());
                    store.schemaVersion = config.getSchemaVersion();
                } finally {
                    store.writeLock.unlock();
                }
            } else if (store.schemaVersion > config.getSchemaVersion()) {
                throw new IllegalArgumentException("Provided schema version " + config.getSchemaVersion()
                        + " is less than last set version " + store.schemaVersion);
            }
            return store;
        }
    }

    static boolean delete(RealmConfiguration config) {
        synchronized (STORES) {
            // Only the in-memory entry is dropped and no file is touched, so a Store already
            // opened keeps its tables; Realm instead refuses to delete the file of a Realm that is
            // still open.
            return STORES.remove(config.getRealmFileName()) != null;
        }
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized Table table(String name) {
        return tables.get(name);
    }

    synchronized Table table(Class<?> type) {
        Table table = tables.get(type.getSimpleName());
        if (table == null) {
            table = new Table(this, type.getSimpleName());
            tables.put(table.name, table);
        }
        if (table.type == null) {
            table.bind(type);
        }
        return table;
    }

    synchronized Table createTable(String name) {
        if (tables.containsKey(name)) {
            throw new IllegalArgumentException("Class already exists: " + name);
        }
        Table table = new Table(this, name);
        tables.put(name, table);
        return table;
    }

    synchronized List<RealmObject> rows(Table table) {
        return new ArrayList<>(table.rows);
    }

    // ---- writes (inside a transaction) ----

    RealmObject copy(Object source, boolean update, Map<Object, RealmObject> done) {
        if (source == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        RealmObject object = (RealmObject) source;
        if (object.store == this && !object.deleted) {
            return object;
        }
        RealmObject copied = done.get(source);
        if (copied != null) {
            return copied;
        }
        Table table = table(source.getClass());
        RealmObject target = null;
        if (table.primaryKey != null) {
            Object key = Table.read(table.javaField(table.primaryKey), source);
            target = table.findByPrimaryKey(key);
            if (target != null && !update) {
                // Realm reports a primary key that is already taken with
                // RealmPrimaryKeyConstraintException; this stub throws IllegalArgumentException
                // instead.
                throw new IllegalArgumentException("Primary key value already exists: " + key + " in " + table.name);
            }
        }
        boolean isNew = target == null;
        if (isNew) {
            target = (RealmObject) newInstance(source.getClass());
        }
        done.put(source, target);
        for (Field field : persistedFields(source.getClass())) {
            Object value = Table.read(field, source);
            if (value instanceof RealmModel) {
                value = copy(value, update, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? copy(item, update, done) : item);
                }
                value = list;
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            Table.write(field, target, value);
        }
        if (isNew) {
            synchronized (this) {
                table.rows.add(target);
            }
            target.store = this;
        }
        return target;
    }

    /** Removes the objects, and every link and list entry that points at them. */
    void delete(Collection<?> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(objects);
        if (gone.isEmpty()) {
            return;
        }
        synchronized (this) {
            for (Table table : tables.values()) {
                table.rows.removeIf(gone::contains);
                table.extras.keySet().removeIf(gone::contains);
            }
            for (Table table : tables.values()) {
                if (table.type == null) continue;
                for (Field field : persistedFields(table.type)) {
                    boolean link = RealmModel.class.isAssignableFrom(field.getType());
                    boolean list = RealmList.class.isAssignableFrom(field.getType());
                    if (!link && !list) continue;
                    for (RealmObject row : table.rows) {
                        Object value = Table.read(field, row);
                        if (link && gone.contains(value)) {
                            Table.write(field, row, null);
                        } else if (list && value != null) {
                            ((RealmList<?>) value).removeIf(gone::contains);
                        }
                    }
                }
            }
        }
        for (Object object : gone) {
            ((RealmObject) object).deleted = true;
        }
    }

    // ---- change notifications ----

    synchronized void listen(RealmResults<?> results, Handler handler) {
        listened.put(results.token, new AbstractMap.SimpleEntry<>(new WeakReference<>(results), handler));
    }

    synchronized void unlisten(RealmResults<?> results) {
        listened.remove(results.token);
    }

    /** After a commit: each listened result set is refreshed on its looper, and told when it changed. */
    void committed() {
        List<Map.Entry<WeakReference<RealmResults<?>>, Handler>> copy;
        synchronized (this) {
            copy = new ArrayList<>(listened.values());
        }
        for (Map.Entry<WeakReference<RealmResults<?>>, Handler> entry : copy) {
            RealmResults<?> results = entry.getKey().get();
            if (results != null) entry.getValue().post(results::refresh);
        }
    }

    /** An unmanaged copy of a stored object, with the objects that it links copied too. */
    static Object detach(Object source, Map<Object, Object> done) {
        if (!(source instanceof RealmObject) || ((RealmObject) source).store == null) return source;
        Object copied = done.get(source);
        if (copied != null) return copied;
        Object target = newInstance(source.getClass());
        done.put(source, target);
        for (Field field : persistedFields(source.getClass())) {
            Object value = Table.read(field, source);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) list.add(detach(item, done));
                value = list;
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            } else {
                value = detach(value, done);
            }
            Table.write(field, target, value);
        }
        return target;
    }

    // ---- reflection over the model classes ----

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    /** The stored fields of a model class: all instance fields below RealmObject but its back links. */
    static List<Field> persistedFields(Class<?> type) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(type);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                                || field.isAnnotationPresent(LinkingObjects.class)) continue;
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                FIELDS.put(type, fields);
            }
            return fields;
        }
    }

    static Field declaredField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    static String primaryKey(Class<?> type) {
        for (Field field : persistedFields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field.getName();
        }
        return null;
    }

    static Object newInstance(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /**
     * The values that a field path such as "header.date" or "body.attachment.attachmentName"
     * reaches from a row: links are followed, lists and back links give each of their values.
     */
    List<Object> values(Object row, String path) {
        List<Object> current = Collections.singletonList(row);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object object : current) {
                if (object == null) continue;
                Field field = declaredField(object.getClass(), name);
                Object value;
                if (field == null) {
                    Table table = table(object.getClass());
                    value = table.extraValue(object, name);
                } else if (field.isAnnotationPresent(LinkingObjects.class)) {
                    value = backlinks(object, field);
                } else {
                    value = Table.read(field, object);
                }
                if (value instanceof Collection) {
                    next.addAll((Collection<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    private List<Object> backlinks(Object target, Field field) {
        Class<?> source = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        String linkName = field.getAnnotation(LinkingObjects.class).value();
        Field link = declaredField(source, linkName);
        List<Object> found = new ArrayList<>();
        for (RealmObject row : rows(table(source))) {
            Object value = Table.read(link, row);
            if (value == target || (value instanceof Collection
                    && ((Collection<?>) value).stream().anyMatch(item -> item == target))) {
                found.add(row);
            }
        }
        return found;
    }
}
