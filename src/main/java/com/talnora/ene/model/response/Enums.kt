/*
 * Extension properties that classify folder identifier strings. The nullable ones compare exactly,
 * including case, against the funcName of one SystemFolder entry. The others test for the UF_, SF_
 * or VF_ prefix, look the string up with CategoryFolder.where, or match it against two
 * CategoryFolder names.
 */
package com.talnora.ene.model.response

/**
 * The receiver may be null, so these checks can run on an optional identifier without an earlier
 * null test.
 */
val String?.isInboxFuncName: Boolean
    get() {
        return this == SystemFolder.SF_INBOX.funcName
    }

val String?.isOutboxFuncName: Boolean
    get() {
        return this == SystemFolder.SF_OUTBOX.funcName
    }

val String?.isDraftFuncName: Boolean
    get() {
        return this == SystemFolder.SF_DRAFT.funcName
    }

val String?.isSendingFuncName: Boolean
    get() {
        return this == SystemFolder.SF_SENDING.funcName
    }

val String?.isTrashFuncName: Boolean
    get() {
        return this == SystemFolder.SF_TRASH.funcName
    }

val String?.isArchiveFuncName: Boolean
    get() {
        return this == SystemFolder.SF_ARCHIVE.funcName
    }

val String?.isJunkFuncName: Boolean
    get() {
        return this == SystemFolder.SF_JUNK.funcName
    }

val String.isUser: Boolean
    get() {
        return this.startsWith("UF_")
    }

val String.isSystem: Boolean
    get() {
        return this.startsWith("SF_")
    }

val String.isVirtual: Boolean
    get() {
        return this.startsWith("VF_")
    }

/**
 * Needs the VF_ prefix and an '@' anywhere in the string, so every string this accepts is also
 * accepted by isVirtual.
 */
val String.isExternalAccount: Boolean
    get() {
        return this.startsWith("VF_") && this.contains("@")
    }

val String.isCategory: Boolean
    get() {
        return CategoryFolder.where(this) != null
    }

val String.isAttachmentFolder: Boolean
    get() {
        // Only exact matches count, and the two-item list is built again on every call.
        return listOf(CategoryFolder.IMAGES_VIDEOS.funcName, CategoryFolder.DOCUMENTS.funcName).contains(this)
    }
