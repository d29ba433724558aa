// Stand-in for Realm Java, whose native core can't load on a JVM: an open handle on the in-memory
// store of a configuration. Transactions take the store's write lock, so writers on different
// threads run one after another; their changes are seen at once (there is no rollback: closing a
// Realm inside a transaction ends it and keeps what was written). Not the library's code.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.Collection;
import java.util.IdentityHashMap;

public class Realm implements Closeable {
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.store = Store.open(configuration);
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        // The context is ignored and may be null. Realm Java throws IllegalArgumentException for a
        // null context.
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Every call opens a new handle with its own transaction and closed state. Realm Java
        // hands back the calling thread's cached, reference-counted instance instead.
        return new Realm(configuration);
    }

    /** Drops all data of the configuration; the next instance starts empty. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return Store.delete(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, store, store.table(clazz));
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside a write transaction.");
        }
        endTransaction();
        store.committed();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (inTransaction) endTransaction();
            throw e;
        }
        commitTransaction();
    }

    public void insert(RealmModel object) {
        store.checkWrite();
        store.copy(object, false, new IdentityHashMap<>());
    }

    public void insert(Collection<? extends RealmModel> objects) {
        store.checkWrite();
        IdentityHashMap<Object, RealmObject> done = new IdentityHashMap<>();
        for (RealmModel object : objects) store.copy(object, false, done);
    }

    public void insertOrUpdate(RealmModel object) {
        store.checkWrite();
        store.copy(object, true, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        store.checkWrite();
        IdentityHashMap<Object, RealmObject> done = new IdentityHashMap<>();
        for (RealmModel object : objects) store.copy(object, true, done);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        return (E) Store.detach(object, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> java.util.List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        java.util.List<E> copies = new java.util.ArrayList<>();
        for (E object : objects) copies.add((E) Store.detach(object, done));
        return copies;
    }

    /** Deletes every object of every class. */
    public void deleteAll() {
        store.checkWrite();
        java.util.List<RealmObject> all = new java.util.ArrayList<>();
        java.util.List<Table> tables;
        synchronized (store) {
            tables = new java.util.ArrayList<>(store.tables.values());
        }
        for (Table table : tables) all.addAll(store.rows(table));
        store.delete(all);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) return;
        if (inTransaction) endTransaction();
        closed = true;
    }

    private void endTransaction() {
        inTransaction = false;
        store.writeLock.unlock();
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
