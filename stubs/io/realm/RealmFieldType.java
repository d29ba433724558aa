// Stand-in for Realm Java, whose native core can't load on a JVM. Not the library's code.
package io.realm;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, BINARY, DATE, FLOAT, DOUBLE, OBJECT, LIST
}
