/*
 * Brings an older Realm schema forward one version step at a time, so that the stored mail,
 * folder, attachment and account data matches the current model classes. migrate() runs every
 * block whose threshold is above oldVersion, in ascending order, so a file at version 3 goes
 * through the blocks for 4 through 18 in turn. The private extension helpers check before they
 * act, so most steps do nothing to a field that is already present. Several steps return from
 * migrate() when a class they need is missing, and that also skips every later step.
 */
package app.cache

import app.mail.AttachmentFiles
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmFieldType
import io.realm.RealmMigration
import io.realm.RealmObjectSchema
import io.realm.RealmSchema

class MailDbMigration : RealmMigration {
    /**
     * Calls addField only when hasField(name) is false. An empty attrs goes to the two-argument form rather than
     * spreading nothing into the vararg.
     */
    private fun RealmObjectSchema.addFieldWithAttrs(name: String, type: Class<*>, vararg attrs: FieldAttribute): RealmObjectSchema {
        if (!hasField(name)) {
            if (attrs.isNotEmpty()) {
                addField(name, type, *attrs)
            } else {
                addField(name, type)
            }
        }
        return this
    }

    /**
     * Same as addFieldWithAttrs called without attributes, so the field keeps Realm's default
     * nullability for the given type.
     */
    private fun RealmObjectSchema.addFieldIfMissing(name: String, type: Class<*>): RealmObjectSchema {
        if (!hasField(name)) {
            addField(name, type)
        }
        return this
    }

    /**
     * Adds a list field whose elements are values of the given class, and skips the call when the
     * name is already taken.
     */
    private fun RealmObjectSchema.addListFieldIfMissing(name: String, type: Class<*>): RealmObjectSchema {
        if (!hasField(name)) {
            addRealmListField(name, type)
        }
        return this
    }

    /**
     * Falls back to create(name) only when get(name) yields null.
     */
    private fun RealmSchema.getOrCreateClass(name: String): RealmObjectSchema {
        return get(name) ?: create(name)
    }

    /**
     * Returns the default when the object has no such field or the field is not INTEGER, so rows
     * written before the field existed read as 0.
     */
    private fun io.realm.DynamicRealmObject.readIntField(name: String, default: Int = 0): Int {
        return if (hasField(name) && getFieldType(name) == RealmFieldType.INTEGER) {
            getInt(name)
        } else {
            default
        }
    }

    /**
     * Falls back to the default when the field is missing or does not hold a STRING.
     */
    private fun io.realm.DynamicRealmObject.readStringField(name: String, default: String = ""): String {
        return if (hasField(name) && getFieldType(name) == RealmFieldType.STRING) {
            getString(name)
        } else {
            default
        }
    }

    /**
     * Reads size as an Int and widens it to Long; a row with no integer size gets 0 in size_tmp.
     */
    private fun io.realm.DynamicRealmObject.copySizeToTemp() {
        val sizeValue = readIntField("size").toLong()
        setLongIfPresent("size_tmp", sizeValue)
    }

    /**
     * Picks one of three values: 200 when the path equals "" (ignoring case), 300 when
     * AttachmentFiles reports it under the downloads path, and 100 otherwise. The write is dropped
     * if isInLocalCacheStorage is not an INTEGER field, so the field has to be added before this
     * runs.
     */
    private fun io.realm.DynamicRealmObject.updateLocalCacheStatus() {
        val localFilePath = readStringField("localFilePath")
        if ("".equals(localFilePath,true)) {
            setIntIfPresent("isInLocalCacheStorage", 200)
        } else {
            if (with(AttachmentFiles) { localFilePath.isInDownloadsPath() }) {
                setIntIfPresent("isInLocalCacheStorage", 300)
            } else {
                setIntIfPresent("isInLocalCacheStorage", 100)
            }
        }
    }

    /**
     * Unlike the other setters, this calls setInt with no presence or type check, so it relies on
     * the field having just been added in the same step.
     */
    private fun io.realm.DynamicRealmObject.setRetrievePreviewCode() {
        setInt("retrievePreviewCode", 3301)
    }

    private fun RealmObjectSchema.removeFieldIfPresent(name: String): RealmObjectSchema {
        if (hasField(name)) {
            removeField(name)
        }
        return this
    }

    /**
     * Renames only when the old name exists and the new name is free. If both names exist, nothing
     * changes and the old field stays.
     */
    private fun RealmObjectSchema.renameFieldIfPresent(oldName: String, newName: String): RealmObjectSchema {
        if (hasField(oldName) && !hasField(newName)) {
            renameField(oldName, newName)
        }
        return this
    }

    /**
     * Leaves the object unchanged when the field is absent or has a non-integer type.
     */
    private fun io.realm.DynamicRealmObject.setIntIfPresent(field: String, value: Int) {
        if (hasField(field) && getFieldType(field) == RealmFieldType.INTEGER) {
            setInt(field, value)
        }
    }

    /**
     * Any exception from setLong is swallowed, so a wrong field type leaves the old value in place
     * and migrate() does not fail.
     */
    private fun io.realm.DynamicRealmObject.setLongIfPresent(field: String, value: Long) {
        try {
            if (hasField(field)) {
                setLong(field, value)
            }
        } catch (e: Exception) {
            // no op
        }
    }

    /**
     * The steps build on each other. For example, oldVersion 15 runs only the blocks for 16, 17
     * and 18, while oldVersion 0 runs all of them.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        // Each get() may return null, and the safe call then skips that class without failing the
        // step.
        if (oldVersion < 2) {
            schema.get("MailBodyDb")
                ?.addFieldWithAttrs("askMDN", Boolean::class.javaPrimitiveType!!)
            schema.get("MailHeaderDb")
                ?.addListFieldIfMissing("flagsList", String::class.java)
            schema.get("PendingMailDb")
                ?.addFieldWithAttrs("requestReadReceipt", Boolean::class.javaPrimitiveType!!)

            // getOrCreateClass plus the add-if-missing helpers let this step run against a file
            // where PendingActionDb already exists with some of these fields.
            val pendingActionDb = schema.getOrCreateClass("PendingActionDb")
            pendingActionDb
                .addFieldWithAttrs("uniqueId", String::class.java, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                .addFieldWithAttrs("messageId", Long::class.javaPrimitiveType!!)
                .addFieldWithAttrs("folder", String::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("action", Int::class.javaPrimitiveType!!)

            val aliasFromDb = schema.getOrCreateClass("AliasFromDb")
            aliasFromDb
                .addFieldWithAttrs("fromDisplayName", String::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("fromEmail", String::class.java, FieldAttribute.REQUIRED)
        }

        // Uses get() rather than create, so AliasFromDb is changed here only if it already exists
        // or was created by the step for version 2.
        if (oldVersion < 3) {
            schema.get("AliasFromDb")
                ?.addFieldWithAttrs("fromType", Int::class.javaPrimitiveType!!)
                ?.addFieldWithAttrs("fromAliasType", Int::class.javaPrimitiveType!!)
        }

        // Changes size to a Long field: copy into a temporary long, drop the old field, then
        // rename. The removal must come before the rename, because renameFieldIfPresent does
        // nothing while size still exists.
        if (oldVersion < 4) {
            val folderDbSchema = schema.get("FolderDb")
            if (folderDbSchema != null) {
                folderDbSchema.addFieldWithAttrs("size_tmp", Long::class.javaPrimitiveType!!)
                folderDbSchema.transform { obj -> obj.copySizeToTemp() }
                folderDbSchema.removeFieldIfPresent("size")
                folderDbSchema.renameFieldIfPresent("size_tmp", "size")
            }
        }

        // Tries to make functionalName the primary key. If that throws, the catch block removes
        // rows with repeated values and tries again. For example, rows named inbox, inbox and sent
        // lose the second inbox.
        if (oldVersion < 5) {
            val folderDbSchema = schema.get("FolderDb")
            if (folderDbSchema != null) {
                // If the call after where throws as well, the exception propagates out of migrate.
                try {
                    folderDbSchema.addPrimaryKey("functionalName")

                } catch (ex: Exception) {
                    val seenNames = HashSet<Any?>()
                    // toList() copies the rows into a plain list before any deletion, so the loop
                    // walks a fixed set of rows.
                    val folderRows = realm.where("FolderDb").findAll().toList()
                    for (row in folderRows) {
                        // HashSet.add returns false for a value already seen, so the first row in
                        // result order is kept for each functionalName.
                        if (!seenNames.add(row.get<Any?>("functionalName"))) {
                            row.deleteFromRealm()
                        }
                    }
                    folderDbSchema.addPrimaryKey("functionalName")
                }
            }
        }

        if (oldVersion < 6) {
            val attachmentDbSchema = schema.get("AttachmentInfoDb")
            // This return ends the whole migration, so when AttachmentInfoDb is missing the steps
            // for versions 7 to 18 do not run.
            if (attachmentDbSchema == null) {
                return
            }

            // The field has to exist before transform, because updateLocalCacheStatus writes
            // through setIntIfPresent, which skips missing fields.
            attachmentDbSchema.addFieldWithAttrs("isInLocalCacheStorage", Int::class.javaPrimitiveType!!)
            attachmentDbSchema.transform { obj -> obj.updateLocalCacheStatus() }
        }

        if (oldVersion < 7){
            // Besides id, which is also the primary key, every field here is marked REQUIRED, so
            // none of them can hold null.
            val externalAccountDbSchema = schema.getOrCreateClass("ExternalAccountDb")
            externalAccountDbSchema.addFieldWithAttrs("id", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("externalFolder", String::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("localFolder",  String::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("address", String::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("displayName", String::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("serverAddress", String::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("port", Int::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("pollingType", Int::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("leave", Boolean::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("lastErrorType", Int::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("isDedicated", Boolean::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("sid", String::class.java, FieldAttribute.REQUIRED)
                .addFieldWithAttrs("validationStatus", Int::class.java, FieldAttribute.REQUIRED)
        }

        if (oldVersion < 8) {
            // A missing MailHeaderDb returns here and skips every later step.
            val mailHeaderSchema = schema.get("MailHeaderDb") ?: return

            // This calls addField directly, not addFieldWithAttrs, so there is no hasField check before it.
            mailHeaderSchema.addField("retrievePreviewCode", Int::class.java)
            mailHeaderSchema.transform { obj -> obj.setRetrievePreviewCode() }
        }

        if (oldVersion < 9) {
            // Returns early when PendingMailDb is missing, which ends the migration.
            val mailSchema = schema.get("PendingMailDb") ?: return
            mailSchema.addFieldWithAttrs("cloudShareId", String::class.java, FieldAttribute.REQUIRED)
        }

        if (oldVersion < 10) {
            // As in the steps above, a missing class stops all remaining steps.
            val mailHeaderSchema = schema.get("MailHeaderDb") ?: return
            mailHeaderSchema.addFieldWithAttrs("isDeleted", Boolean::class.javaPrimitiveType!!, FieldAttribute.REQUIRED)
        }

        if (oldVersion < 11) {
            val folderSchema = schema.get("FolderDb") ?: return
            folderSchema.addFieldWithAttrs("maxPageLoadedInCache", Int::class.javaPrimitiveType!!, FieldAttribute.REQUIRED)
        }

        if (oldVersion < 12) {
            // SignEmbeddedDb must exist before the lookup below, which links SignatureDb to it
            // through addRealmListField.
            val signEmbeddedDB = schema.getOrCreateClass("SignEmbeddedDb")
            signEmbeddedDB.addFieldWithAttrs("link", String::class.java, FieldAttribute.REQUIRED)
            signEmbeddedDB.addFieldWithAttrs("cid", String::class.java, FieldAttribute.REQUIRED)
            signEmbeddedDB.addFieldWithAttrs("name", String::class.java, FieldAttribute.REQUIRED)
            signEmbeddedDB.addFieldWithAttrs("size", Int::class.java, FieldAttribute.REQUIRED)
            signEmbeddedDB.addFieldWithAttrs("type", String::class.java, FieldAttribute.REQUIRED)
            signEmbeddedDB.addFieldWithAttrs("pos", Int::class.java, FieldAttribute.REQUIRED)

            // If SignatureDb is missing, the return leaves SignEmbeddedDb created but not linked,
            // and the later steps are skipped.
            val signatureDBSchema = schema.get("SignatureDb") ?: return
            val signEmbeddedDBSchema = schema.get("SignEmbeddedDb") ?: return
            // addRealmListField is called with no hasField check on signEmbeddedList.
            signatureDBSchema.addRealmListField("signEmbeddedList", signEmbeddedDBSchema)
        }

        if (oldVersion < 13) {
            // Despite the variable name, this schema is MailHeaderDb, and bimiIndicator is added
            // to it.
            val signatureDBSchema = schema.get("MailHeaderDb") ?: return
            signatureDBSchema.addFieldWithAttrs("bimiIndicator", String::class.java, FieldAttribute.REQUIRED)
        }

        if (oldVersion < 14) {
            val folderSchema = schema.get("MailHeaderDb") ?: return

            // Renames cci to bcc on MailHeaderDb, only while no bcc field exists.
            folderSchema.renameFieldIfPresent("cci", "bcc")
            // The rename above has already been applied when a missing MailBodyDb causes this
            // return.
            val mailBodySchema = schema.get("MailBodyDb") ?: return
            mailBodySchema.addFieldIfMissing("headerProperty", String::class.java)
        }

        if (oldVersion < 15) {
            val folderSchema = schema.get("MailBodyDb") ?: return

            // The string headerProperty from the step for version 14 is removed first, because the
            // same name is used again below for a list of HeaderPropertyDb objects.
            folderSchema.removeFieldIfPresent("headerProperty")
            val headerPropertySchema = schema.getOrCreateClass("HeaderPropertyDb")
            // The HeaderPropertyDb fields are added before addRealmListField receives the schema, because the
            // chain returns the same schema object.
            folderSchema.addRealmListField( "headerProperty",
                    headerPropertySchema.addFieldWithAttrs("name", String::class.java, FieldAttribute.REQUIRED)
                            .addFieldWithAttrs("value", String::class.java, FieldAttribute.REQUIRED))
        }

        if (oldVersion < 16) {
            val pendingActionSchema = schema.get("PendingActionDb") ?: return

            // Both fields are required booleans and longs, so rows that already exist take the
            // type's default value.
            pendingActionSchema
                    .addFieldWithAttrs("isDeleted", Boolean::class.javaPrimitiveType!!, FieldAttribute.REQUIRED)
            pendingActionSchema
                    .addFieldWithAttrs("actionTimeStamp", Long::class.javaPrimitiveType!!, FieldAttribute.REQUIRED)
        }
        if (oldVersion < 17) {
            val pendingMailSchema = schema.get("PendingMailDb") ?: return

            // Int::class.java together with REQUIRED makes priority a non-null integer.
            pendingMailSchema.addFieldWithAttrs("priority", Int::class.java, FieldAttribute.REQUIRED)

            // In AttachmentDb only imagePreviewLink is left without REQUIRED, so it is the one
            // nullable string.
            val attachmentDbSchema = schema.getOrCreateClass("AttachmentDb")
            attachmentDbSchema
                    .addFieldWithAttrs("mailFolder", String::class.java, FieldAttribute.REQUIRED)
                    .addFieldWithAttrs("mailUID", Long::class.java, FieldAttribute.REQUIRED)
                    .addFieldWithAttrs("mailDate", String::class.java, FieldAttribute.REQUIRED)
                    .addFieldWithAttrs("mailDateUTC", Long::class.java, FieldAttribute.REQUIRED)
                    .addFieldWithAttrs("rank", String::class.java, FieldAttribute.REQUIRED)
                    .addFieldWithAttrs("filename", String::class.java, FieldAttribute.REQUIRED)
                    .addFieldWithAttrs("size", Int::class.java, FieldAttribute.REQUIRED)
                    .addFieldWithAttrs("type", String::class.java, FieldAttribute.REQUIRED)
                    .addFieldWithAttrs("attachmentLink", String::class.java, FieldAttribute.REQUIRED)
                    .addFieldWithAttrs("imagePreviewLink", String::class.java)
                    .addFieldWithAttrs("filterType", String::class.java, FieldAttribute.REQUIRED)
                    .addFieldWithAttrs("isDeleted", Boolean::class.java, FieldAttribute.REQUIRED)
        }
        if (oldVersion < 18) {
            // query is the primary key, so a stored search string can appear only once in
            // RecentSearchDb.
            val recentSearchTableSchema = schema.getOrCreateClass("RecentSearchDb")
            recentSearchTableSchema
                    .addFieldWithAttrs("query", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addFieldWithAttrs("timestamp", Long::class.java, FieldAttribute.REQUIRED)

        }


    }

}
