// Stand-in for Realm Java, whose native core can't load on a JVM: the stand-in hands no change
// details to listeners (they get null). Not the library's code.
package io.realm;

public interface OrderedCollectionChangeSet {
}
