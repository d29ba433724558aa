// Stand-in for Realm Java, whose native core can't load on a JVM: the objects a query found in the
// in-memory store, in query order. Once a change listener is added (on a looper thread), each
// commit re-runs the query on that looper and the listeners hear of it when the objects or their
// values changed. Not the library's code.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Store store;
    private final Supplier<List<E>> query;
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<E> items;
    private List<Object> state;
    private boolean loaded = true;
    /** This result set's key among the store's listened ones. */
    final Object token = new Object();

    RealmResults(Realm realm, Store store, Supplier<List<E>> query) {
        this(realm, store, query, null);
    }

    /** With a looper (findAllAsync): empty and not loaded until that looper runs the query; the listeners then hear of it. */
    RealmResults(Realm realm, Store store, Supplier<List<E>> query, Looper looper) {
        this.realm = realm;
        this.store = store;
        this.query = query;
        if (looper == null) {
            this.items = query.get();
            return;
        }
        this.items = new ArrayList<>();
        this.loaded = false;
        new Handler(looper).post(() -> {
            if (loaded || !isValid()) return;
            items = query.get();
            loaded = true;
            state = state(items);
            for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : listeners) {
                listener.onChange(this, null);
            }
        });
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isManaged() {
        return true;
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        if (listeners.isEmpty()) {
            if (loaded) items = query.get();
            state = state(items);
            store.listen(this, new Handler(looper));
        }
        listeners.add(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) store.unlisten(this);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        store.unlisten(this);
    }

    public boolean deleteAllFromRealm() {
        store.checkWrite();
        boolean any = !items.isEmpty();
        store.delete(items);
        items = new ArrayList<>();
        return any;
    }

    /** Runs the query again; listeners are told when the objects or their values changed. */
    void refresh() {
        if (!isValid() || listeners.isEmpty()) return;
        items = query.get();
        loaded = true;
        List<Object> now = state(items);
        if (now.equals(state)) return;
        state = now;
        for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this, null);
        }
    }

    /** What the objects are and hold now: identities and the values of their fields. */
    private static List<Object> state(Collection<?> objects) {
        List<Object> state = new ArrayList<>();
        for (Object object : objects) {
            state.add(System.identityHashCode(object));
            if (!(object instanceof RealmModel)) {
                state.add(object);
                continue;
            }
            for (Field field : Store.persistedFields(object.getClass())) {
                Object value = Table.read(field, object);
                if (value instanceof Collection) value = state((Collection<?>) value);
                else if (value instanceof RealmModel) value = System.identityHashCode(value);
                else if (value instanceof Date) value = ((Date) value).getTime();
                state.add(value);
            }
        }
        return state;
    }
}
