/*
 * Copies external mail account settings between three shapes: the network response
 * ExternalAccount, the stored ExternalAccountDb and the screen model ExternalAccountModelUi. Each
 * conversion copies the same thirteen fields one by one, with no defaults, checks or
 * transformations. A field added to one shape must therefore be added in every method that builds
 * that shape. The list methods apply the matching single-item method to each element, keeping
 * order and size, and the class keeps no state.
 */
package com.talnora.ene.model.mapper

import com.talnora.ene.db.model.ExternalAccountDb
import com.talnora.ene.model.modelUi.ExternalAccountModelUi
import com.talnora.ene.model.response.ExternalAccount

class ExternalAccountMapper {
    fun externalAccountDbFromExternalAccount(externalAccount: ExternalAccount): ExternalAccountDb {
        // Always builds a new database object from the response alone, without reading or merging
        // any stored row. Every field, including sid and validationStatus, takes the response
        // value.
        return ExternalAccountDb().apply {
            id = externalAccount.id
            externalFolder = externalAccount.externalFolder
            localFolder = externalAccount.localFolder
            address = externalAccount.address
            displayName = externalAccount.displayName
            serverAddress = externalAccount.serverAddress
            port = externalAccount.port
            pollingType = externalAccount.pollingType
            leave = externalAccount.leave
            lastErrorType = externalAccount.lastErrorType
            isDedicated = externalAccount.isDedicated
            sid = externalAccount.sid
            validationStatus = externalAccount.validationStatus
        }
    }

    fun externalAccountDbFromExternalAccountList(externalAccountList: List<ExternalAccount>): List<ExternalAccountDb> {
        val externalAccountsDbList = mutableListOf<ExternalAccountDb>()
        // An empty input gives an empty list. Accounts with the same id are all kept, in their
        // original order.
        externalAccountList.forEach {externalAccount ->
            externalAccountsDbList.add(externalAccountDbFromExternalAccount(externalAccount))
        }
        return externalAccountsDbList
    }

    fun externalAccountDbToExternalAccount(externalAccountDb: ExternalAccountDb): ExternalAccount {
        // This is the field-for-field inverse of externalAccountDbFromExternalAccount, so a round
        // trip from response to storage and back keeps all thirteen values.
        return ExternalAccount(
                id = externalAccountDb.id,
                externalFolder = externalAccountDb.externalFolder,
                localFolder = externalAccountDb.localFolder,
                address = externalAccountDb.address,
                displayName = externalAccountDb.displayName,
                serverAddress = externalAccountDb.serverAddress,
                port = externalAccountDb.port,
                pollingType = externalAccountDb.pollingType,
                leave = externalAccountDb.leave,
                lastErrorType = externalAccountDb.lastErrorType,
                isDedicated = externalAccountDb.isDedicated,
                sid = externalAccountDb.sid,
                validationStatus = externalAccountDb.validationStatus)
    }

    fun externalAccountDbToExternalAccountList(externalAccountDbList: List<ExternalAccountDb>): List<ExternalAccount> {
        val externalAccountList = mutableListOf<ExternalAccount>()
        // There is one response object per stored row, in stored order.
        externalAccountDbList.forEach {externalAccountDb ->
            externalAccountList.add(externalAccountDbToExternalAccount(externalAccountDb))
        }
        return externalAccountList
    }

    fun externalAccountDbToExternalAccountModelUi(externalAccountDb: ExternalAccountDb): ExternalAccountModelUi {
        // Reading saved accounts into screen state uses the same field set as the response path. A
        // stored account and the response it came from therefore give equal UI models.
        return ExternalAccountModelUi(
                id = externalAccountDb.id,
                externalFolder = externalAccountDb.externalFolder,
                localFolder = externalAccountDb.localFolder,
                address = externalAccountDb.address,
                displayName = externalAccountDb.displayName,
                serverAddress = externalAccountDb.serverAddress,
                port = externalAccountDb.port,
                pollingType = externalAccountDb.pollingType,
                leave = externalAccountDb.leave,
                lastErrorType = externalAccountDb.lastErrorType,
                isDedicated = externalAccountDb.isDedicated,
                sid = externalAccountDb.sid,
                validationStatus = externalAccountDb.validationStatus
        )
    }

    fun externalAccountDbToExternalAccountModelUiList(externalAccountDbList: List<ExternalAccountDb>): List<ExternalAccountModelUi> {
        val externalAccountModelUiList = mutableListOf<ExternalAccountModelUi>()
        // Builds one UI model per stored row and preserves the stored order; an empty input gives
        // an empty list.
        externalAccountDbList.forEach {externalAccountDb ->
            externalAccountModelUiList.add(externalAccountDbToExternalAccountModelUi(externalAccountDb))
        }
        return externalAccountModelUiList
    }

    fun externalAccountToExternalAccountModelUi(externalAccount: ExternalAccount): ExternalAccountModelUi {
        // Builds the screen model straight from a response without going through storage. The
        // mapping is identical to externalAccountDbToExternalAccountModelUi, so both routes agree
        // for the same data.
        return ExternalAccountModelUi(
                id = externalAccount.id,
                externalFolder = externalAccount.externalFolder,
                localFolder = externalAccount.localFolder,
                address = externalAccount.address,
                displayName = externalAccount.displayName,
                serverAddress = externalAccount.serverAddress,
                port = externalAccount.port,
                pollingType = externalAccount.pollingType,
                leave = externalAccount.leave,
                lastErrorType = externalAccount.lastErrorType,
                isDedicated = externalAccount.isDedicated,
                sid = externalAccount.sid,
                validationStatus = externalAccount.validationStatus
        )
    }

    fun externalAccountToExternalAccountModelUiList(externalAccountList: List<ExternalAccount>): List<ExternalAccountModelUi> {
        val externalAccountModelUiList = mutableListOf<ExternalAccountModelUi>()
        // Builds one UI model per response element in the same order.
        externalAccountList.forEach {externalAccount ->
            externalAccountModelUiList.add(externalAccountToExternalAccountModelUi(externalAccount))
        }
        return externalAccountModelUiList
    }
}
