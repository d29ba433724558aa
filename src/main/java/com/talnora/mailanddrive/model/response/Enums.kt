/*
 * Classifies folder name strings by prefix: "VF_" marks virtual folders, and those that also
 * contain "@" count as external accounts; "SF_" marks system and "UF_" user folders. The nullable
 * checks compare against one SystemFolder entry's funcName and return false for null.
 */
package com.talnora.mailanddrive.model.response

fun String.isVirtual() = startsWith("VF_")
fun String.isExternalAccount() = startsWith("VF_") && contains("@")

fun String.isCategory() = CategoryFolder.where(this) != null

fun String.isSystem() = startsWith("SF_")

fun String.isUser() = startsWith("UF_")

fun String?.isInboxFuncName() = this != null && this == SystemFolder.SF_INBOX.funcName
fun String?.isSendingFuncName() = this != null && this == SystemFolder.SF_SENDING.funcName
fun String?.isOutboxFuncName() = this != null && this == SystemFolder.SF_OUTBOX.funcName
fun String?.isTrashFuncName() = this != null && this == SystemFolder.SF_TRASH.funcName
fun String?.isDraftFuncName() = this != null && this == SystemFolder.SF_DRAFT.funcName
fun String?.isJunkFuncName() = this != null && this == SystemFolder.SF_JUNK.funcName
fun String?.isArchiveFuncName() = this != null && this == SystemFolder.SF_ARCHIVE.funcName
