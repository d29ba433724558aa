// Stand-in for Realm Java, whose native core can't load on a JVM: one stored object read and
// written by field name, as a migration does. Not the library's code.
package io.realm;

public class DynamicRealmObject {
    private final Table table;
    private final Object row;

    DynamicRealmObject(Table table, Object row) {
        this.table = table;
        this.row = row;
    }

    public boolean hasField(String fieldName) {
        return table.fields.containsKey(fieldName);
    }

    public RealmFieldType getFieldType(String fieldName) {
        return table.fields.get(fieldName);
    }

    public int getInt(String fieldName) {
        return ((Number) value(fieldName)).intValue();
    }

    public String getString(String fieldName) {
        return (String) value(fieldName);
    }

    /**
     * Fields are written here without checking for a write transaction, unlike Realm Java, which
     * throws IllegalStateException when a managed object is changed outside one.
     */
    public void setInt(String fieldName, int value) {
        check(fieldName);
        table.set(row, fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        check(fieldName);
        table.set(row, fieldName, value);
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) value(fieldName);
    }

    public void deleteFromRealm() {
        table.store.delete(java.util.Collections.singleton(row));
    }

    private Object value(String fieldName) {
        check(fieldName);
        return table.get(row, fieldName);
    }

    private void check(String fieldName) {
        if (!hasField(fieldName)) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
    }
}
