// Stand-in for Realm Java, whose native core can't load on a JVM: the in-memory store seen by
// class name, as a migration gets it. Not the library's code.
package io.realm;

public class DynamicRealm {
    private final Store store;

    DynamicRealm(Store store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }

    /** A query whose results are the rows seen by field name. */
    public RealmQuery<DynamicRealmObject> where(String className) {
        Table table = store.table(className);
        if (table == null) {
            throw new IllegalArgumentException("Class does not exist in the schema: " + className);
        }
        return new RealmQuery<>(null, store, table);
    }
}
