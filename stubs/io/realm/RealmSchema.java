// Stand-in for Realm Java, whose native core can't load on a JVM: the classes the in-memory store
// holds (those that were used or created). Not the library's code.
package io.realm;

public class RealmSchema {
    private final Store store;

    RealmSchema(Store store) {
        this.store = store;
    }

    /** The class of this name, or null when the store has none. */
    public RealmObjectSchema get(String className) {
        Table table = store.table(className);
        return table == null ? null : new RealmObjectSchema(table);
    }

    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema(store.createTable(className));
    }
}
