// Stand-in for Realm Java, whose native core can't load on a JVM. Not the library's code.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
