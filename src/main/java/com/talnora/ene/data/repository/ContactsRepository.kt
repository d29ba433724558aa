/*
 * Loads an owner's web contact list, from the remote API when the device is online and from the
 * local cache when it is not. getWebContactList checks connectivity and, when online, queues
 * executeGetContacts on the background executor. executeGetContacts makes the API call and passes
 * the returned list, or null, to onContactListLoaded, which sets the owner on each contact,
 * refreshes the cache and reports the mapped result. Exceptions go to the base error handler,
 * which gets both the error callback and a lambda that re-runs the whole request.
 */
package com.talnora.ene.data.repository

import logging.Logger
import app.cache.LocalCache
import app.mail.ConnectivityChecker
import app.remote.ContactsApi
import app.session2.SessionPreferences
import android.content.Context
import com.talnora.ene.R
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.ContactsMapper
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.WebContactEntity
import app.executors.AppExecutors

class ContactsRepository constructor (
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val contactApi : ContactsApi,
    private val localCache: LocalCache,
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {
    private val contactsMapper : ContactsMapper = ContactsMapper()
    private fun executeGetContacts(owner: String, success: (contacts: List<WebContactEntity>) -> Unit, error: (error: ServerError) -> Unit) {
        // The token is read on each call, so a retry from the error handler sends whatever access
        // token is stored at that moment.
        val callContacts = contactApi.getContacts(sharedPreferencesHelper.accessToken)
        try {
            Logger.logTree.log("ContactsRepository => executeGetContacts() : API Call")
            val response = callContacts.execute()
            Logger.logTree.log("ContactsRepository => executeGetContacts() : Success on API get web contacts")
            // Any non-success status is handled like a missing list and reports the generic load
            // failure below.
            if (checkResponseStatusIsSuccess(response.body()?.status)) {
                // A null body or a null response field falls through to the elvis branch. When the
                // list is delivered, the let block yields Unit, so the fallback does not run a
                // second time.
                response.body()?.run {
                    this.response?.let { webContactsResponse ->
                        val listWebContacts: List<WebContactEntity>? = webContactsResponse.listContact
                        onContactListLoaded(listWebContacts, owner, success, error)
                    }
                } ?: onContactListLoaded(null, owner, success, error)
            } else {
                onContactListLoaded(null, owner, success, error)
            }
        } catch (exception: Exception) {
            // The trailing lambda re-enters this method with the same owner and callbacks, so a
            // retried call follows the same success and error paths.
            handleBaseError(exception, error = { serverError ->
                Logger.logTree.log("ContactsRepository => executeGetContacts() : Failed to get web contacts with error message ${serverError.message} and with ${serverError.code} error code")
                error(serverError)
            }) {
                // Retry the same request once the base error handling allows it
                executeGetContacts(owner, success, error)
            }
        }
    }

    private fun onContactListLoaded(listContacts: List<WebContactEntity>?, owner: String, success: (contacts: List<WebContactEntity>) -> Unit, error: (error: ServerError) -> Unit) {
        // Only a null list counts as a failure. An empty list still goes to the cache and to
        // success.
        listContacts?.run {
            // Null entries are skipped when the owner is set.
            listContacts.filterNotNull().forEach {
                it.owner = owner
            }
            localCache.replaceWebContacts(listContacts)
            // The caller gets the mapper's splitMails output, not the raw list that was cached.
            success(contactsMapper.splitMails(listContacts))
        } ?: run {
            // The text shown to the user comes from the string resource, not from the message
            // field.
            error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, message = "", messageId = R.string.faild_to_load_web_contact_list))
        }
    }

    fun getWebContactList(owner: String, success: (contacts: List<WebContactEntity>) -> Unit, error: (error: ServerError) -> Unit) {
        if (ConnectivityChecker(context).isConnected()) {
            appExecutors.backgroundExecutor().execute {
                executeGetContacts(owner, success, error)
            }
        } else {
            // Offline: report the missing network, then serve the cached contacts
            error(ServerError(HTTPResponseCode.NO_NETWORK.code))
            // When offline, error fires first and then success fires with the cached contacts, so
            // callers must not treat this error as final.
            localCache.getWebContacts(owner) { webContactsList ->
                success(webContactsList)
            }
        }
    }
}
