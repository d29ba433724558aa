/*
 * Fetches the user's web contacts from ContactApi, tags each one with the owner, stores them in
 * LocalCache and passes a mapped list to success. getWebContactList is the entry point. With a
 * network, it runs executeGetContacts on backgroundExecutor, so the callbacks fire on that
 * executor's thread. Without a network, it reports NO_NETWORK and then serves cached contacts. A
 * failed status, a missing body or a null list all reach error with the same message resource,
 * while exceptions go to handleBaseError.
 */
package com.talnora.mailanddrive.data.repository

import android.content.Context
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.mapper.ContactsMapper
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.WebContactEntity
import ed.AppExecutors
import me.ContactApi
import qi.Logger
import te.SharedPreferencesHelper
import ue.NetworkUtils
import zd.LocalCache

class ContactsRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val contactApi: ContactApi,
    private val localCache: LocalCache
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    private val contactsMapper = ContactsMapper()

    private fun executeGetContacts(
        owner: String,
        success: (MutableList<WebContactEntity>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The access token is read on every attempt, so a retry through the recursive call picks
        // up whatever token is stored by then.
        val contactListResponseCall = contactApi.getContacts(sharedPreferencesHelper.getAccessToken())
        try {
            Logger.log("ContactsRepository => executeGetContacts() : API Call")
            val response = contactListResponseCall.execute()
            Logger.log("ContactsRepository => executeGetContacts() : Success on API get web contacts")
            // When the status check fails, or the body or its response is null, error is called.
            if (checkResponseStatusIsSuccess(response.body()?.status)) {
                response.body()?.response?.let {
                    onContactListLoaded(it.listContact, owner, success, error)
                } ?: error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.faild_to_load_web_contact_list))
            } else {
                error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.faild_to_load_web_contact_list))
            }
        } catch (e: java.lang.Exception) {
            // Second callback retries the same request
            handleBaseError(e, {
                Logger.log("ContactsRepository => executeGetContacts() : Failed to get web contacts with error message ${it.message} and with ${it.code} error code")
                error(it)
            }, {
                // Recursion passes the same owner and callbacks, so a successful retry ends in
                // onContactListLoaded just like a first attempt.
                executeGetContacts(owner, success, error)
            })
        }
    }

    private fun onContactListLoaded(
        list: List<WebContactEntity>?,
        owner: String,
        success: (MutableList<WebContactEntity>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        if (list != null) {
            // The owner is set before saving so the cached entries can later be found by
            // loadContacts(owner) in the offline path.
            list.forEach {
                it.owner = owner
            }
            localCache.saveContacts(list)
            // The cache keeps the unsplit list; only the callback gets the splitMails result.
            success(contactsMapper.splitMails(list))
        } else {
            error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.faild_to_load_web_contact_list))
        }
    }

    fun getWebContactList(owner: String, success: (MutableList<WebContactEntity>) -> Unit, error: (ServerError) -> Unit) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            appExecutors.backgroundExecutor.execute {
                executeGetContacts(owner, success, error)
            }
        } else {
            // Offline callers get both callbacks, error first and then success with the cached
            // contacts.
            error(ServerError(HTTPResponseCode.NO_NETWORK.code))
            localCache.loadContacts(owner) { contactsList ->
                success(contactsList)
            }
        }
    }

}
