// Stand-in for Realm Java, whose native core can't load on a JVM: the in-memory store has no file,
// so nothing throws this. Not the library's code.
package io.realm.exceptions;

/**
 * Carries no Kind, unlike Realm's, whose getKind names the cause.
 */
public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}
