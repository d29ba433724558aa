// Stand-in for Realm Java, whose native core can't load on a JVM: the fields of one class of the
// in-memory store, changed by migrations. A store's classes start with all the fields of the
// current model classes, so adding a field or primary key that is already there changes nothing.
// Not the library's code.
package io.realm;

import java.util.Arrays;

public class RealmObjectSchema {
    private final Table table;

    RealmObjectSchema(Table table) {
        this.table = table;
    }

    public boolean hasField(String fieldName) {
        return table.fields.containsKey(fieldName);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // A field that already exists keeps its old type, and no error is raised. Realm Java
        // throws IllegalArgumentException when the field name is already taken.
        table.fields.putIfAbsent(fieldName, Table.fieldType(fieldType));
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            addPrimaryKey(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        table.fields.putIfAbsent(fieldName, RealmFieldType.LIST);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        // The target schema is ignored, so the field is only marked LIST. Realm Java records which
        // class the list links to.
        table.fields.putIfAbsent(fieldName, RealmFieldType.LIST);
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (!hasField(fieldName)) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        table.removeField(fieldName);
        return this;
    }

    /** The values move to the new name. */
    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        if (!hasField(currentFieldName) || hasField(newFieldName)) {
            throw new IllegalArgumentException("Cannot rename " + currentFieldName + " to " + newFieldName);
        }
        RealmFieldType type = table.fields.get(currentFieldName);
        for (RealmObject row : table.store.rows(table)) {
            Object value = table.get(row, currentFieldName);
            table.set(row, newFieldName, value);
        }
        table.removeField(currentFieldName);
        table.fields.put(newFieldName, type);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        // A repeated call for the current primary-key field passes here. Realm Java throws
        // IllegalStateException whenever the class already has any primary key.
        if (table.primaryKey != null && !table.primaryKey.equals(fieldName)) {
            throw new IllegalStateException(table.name + " already has a primary key: " + table.primaryKey);
        }
        long distinct = table.store.rows(table).stream().map(row -> table.get(row, fieldName)).distinct().count();
        if (distinct != table.store.rows(table).size()) {
            throw new IllegalArgumentException("Field " + fieldName + " of " + table.name + " holds duplicate values.");
        }
        table.primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (RealmObject row : table.store.rows(table)) {
            function.apply(new DynamicRealmObject(table, row));
        }
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
