/*
 * Copies external mail account data between three forms: the network ExternalAccount, the stored
 * ExternalAccountDb row and the ExternalAccountModelUi. It maps network to row, row to network,
 * row to UI and network to UI, and nothing maps from the UI model back. Every single-item mapper
 * copies the same thirteen fields unchanged. Each list variant maps element by element, keeping
 * order and size.
 */
package com.talnora.mailanddrive.model.mapper

import com.talnora.mailanddrive.db.model.ExternalAccountDb
import com.talnora.mailanddrive.model.modelUi.ExternalAccountModelUi
import com.talnora.mailanddrive.model.response.ExternalAccount

internal class ExternalAccountMapper {

    /**
     * Fills a fresh row through apply, so any ExternalAccountDb property not set here keeps its
     * default value.
     */
    fun externalAccountDbFromExternalAccount(externalAccount: ExternalAccount) = ExternalAccountDb().apply {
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

    /**
     * An empty input gives an empty list, and no element is filtered out.
     */
    fun externalAccountDbFromExternalAccountList(
        externalAccountList: List<ExternalAccount>
    ) = externalAccountList.map { externalAccountDbFromExternalAccount(it) }

    /**
     * This is the reverse of the row mapping over the same thirteen fields, so a network to row to
     * network round trip carries those values through as they were.
     */
    fun externalAccountDbToExternalAccount(externalAccountDb: ExternalAccountDb) =
        ExternalAccount(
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

    fun externalAccountDbToExternalAccountList(
        externalAccountDbList: List<ExternalAccountDb>
    ) = externalAccountDbList.map { externalAccountDbToExternalAccount(it) }

    /**
     * The field set matches the other mappers. A new account field has to be added to all four
     * single-item mappers, or it is silently lost on that path.
     */
    fun externalAccountDbToExternalAccountModelUi(
        externalAccountDb: ExternalAccountDb
    ) =
        ExternalAccountModelUi(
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

    fun externalAccountDbToExternalAccountModelUiList(
        externalAccountDbList: List<ExternalAccountDb>
    ) = externalAccountDbList.map { externalAccountDbToExternalAccountModelUi(it) }

    /**
     * Goes from the network response straight to the UI model without a stored row, using the same
     * field-by-field copy.
     */
    fun externalAccountToExternalAccountModelUi(
        externalAccount: ExternalAccount
    ) =
        ExternalAccountModelUi(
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

    fun externalAccountToExternalAccountModelUiList(
        externalAccountList: List<ExternalAccount>
    ) = externalAccountList.map { externalAccountToExternalAccountModelUi(it) }
}
