// Stand-in for Realm Java, whose native core can't load on a JVM: base of the model classes. An
// object is managed once the in-memory store holds it; the store keeps that very object, so
// changes to it are the stored data. Not the library's code.
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {
    transient Store store;
    transient boolean deleted;

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public final boolean isManaged() {
        return store != null;
    }

    public final boolean isValid() {
        return !deleted;
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmObject realmObject = (RealmObject) object;
        if (realmObject.store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmObject.store.checkWrite();
        realmObject.store.delete(Collections.singleton(realmObject));
    }
}
