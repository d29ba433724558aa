// Stand-in for Realm Java, whose native core can't load on a JVM: marks a model class of the
// in-memory store. Not the library's code.
package io.realm;

public interface RealmModel {
}
