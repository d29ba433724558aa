// Stand-in for Realm Java, whose native core can't load on a JVM: of the attributes only
// PRIMARY_KEY changes what the in-memory store does. Not the library's code.
package io.realm;

public enum FieldAttribute {
    REQUIRED, PRIMARY_KEY
}
