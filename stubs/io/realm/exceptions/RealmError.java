// Stand-in for Realm Java, whose native core can't load on a JVM: the in-memory store has no
// native core, so nothing throws this. Not the library's code.
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String message) {
        super(message);
    }
}
