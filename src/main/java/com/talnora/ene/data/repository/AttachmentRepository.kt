/*
 * Fetches pages of mail attachments of one filter type from the remote API and replaces the
 * matching slice of the local Realm cache with each page. getAttachmentList checks connectivity
 * and then calls executeGetAttachmentList, which sends the stored access token with the page
 * request and turns the response into a Resource. On an exception, that call repeats itself when
 * the base error handler asks for a retry. handleDbUpdate chooses one of four replacement
 * strategies from the page number and how full the page is; each strategy deletes rows and then
 * inserts the page inside one transaction on the IO dispatcher. loadAttachments builds a pager
 * whose remote mediator is given this repository and whose paging source is built over localCache.
 */
package com.talnora.ene.data.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import logging.Logger
import app.session2.SessionPreferences
import app.mail.ConnectionChecker
import app.mail.Resource
import app.remote.MailApi
import app.cache.LocalCache
import app.db.realm.useRealmSuspending
import app.paging.AttachmentPagingSource
import app.paging.AttachmentRemoteMediator
import app.paging.PagerHolder
import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingConfig
import com.talnora.ene.model.modelUi.AttachmentModelUi
import androidx.paging.PagingData
import com.talnora.ene.R
import com.talnora.ene.db.model.AttachmentDb
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.toDbModel
import com.talnora.ene.model.response.Attachment
import com.talnora.ene.model.response.AttachmentEntity
import com.talnora.ene.model.response.AttachmentListEntity
import com.talnora.ene.model.response.GetAttachmentListRequestBody
import com.talnora.ene.model.response.HTTPResponseCode
import app.executors.AppExecutors
import io.realm.Realm
import kotlinx.coroutines.withContext

class AttachmentRepository(context: Context,
                           appExecutors: AppExecutors,
                           private val localCache: LocalCache,
                           private val pagedCache: PagerHolder,
                           private val sharedPreferencesHelper: SessionPreferences,
                           private val internetManager: ConnectionChecker,
                           private val mailApi: MailApi,
                           private val ioDispatcher: CoroutineDispatcher
): BaseRepository(context = context,
    appExecutors = appExecutors,
    localCache = localCache,
    sharedPreferencesHelper = sharedPreferencesHelper)
{
    /**
     * Succeeds only when the status check passes and the payload list is present. Retries have no
     * counter, so this recurses for as long as handleBaseError keeps returning retry.
     */
    private suspend fun executeGetAttachmentList(attachmentType: String, pageSize: Int, page: Int): Resource<AttachmentEntity> {
        return try {
            Logger.tree.d("AttachmentRepository => executeGetAttachmentList() : Calling API")

            // The access token is read on every call, so a retry sends whatever token is stored at
            // that moment.
            val body = GetAttachmentListRequestBody(filterAttachmentType = attachmentType,
                nbAttachmentByPage = pageSize,
                pageNumber = page,
                tok = sharedPreferencesHelper.accessToken)
            val response = mailApi.getAttachmentList(body.getBodyMap())

            Logger.tree.d("AttachmentRepository => executeGetAttachmentList() : Success on API")

            // Any non-success status becomes a generic GENERAL_ERROR, and the server's own error
            // details are not passed on.
            return if (checkResponseStatusIsSuccess(response.status))
                onAttachmentListLoaded(response.response)
            else {
                Resource.error(error = ServerError(code = HTTPResponseCode.GENERAL_ERROR.code))
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            Logger.tree.e("AttachmentRepository => executeGetAttachmentList() : Failed with exception on API")

            val mailError = handleBaseError(e)

            // A non-retry error uses the handler's serverError, or GENERAL_ERROR when the handler
            // supplies none.
            if (!mailError.retry) {
                val serverError = mailError.serverError ?: ServerError(code = HTTPResponseCode.GENERAL_ERROR.code)
                Logger.tree.e("AttachmentRepository => executeGetAttachmentList() : Error on API / serverError.message: " + serverError.message + " / serverError.code: " + serverError.code)
                return Resource.error(error = serverError)
            }

            Logger.tree.w("AttachmentRepository => executeGetAttachmentList() : Retry on API")

            // The retry's Resource becomes this call's result.
            executeGetAttachmentList(attachmentType, pageSize = pageSize, page = page)
        }
    }

    /**
     * A null mailAttachmentList counts as a failure even when the status check passed.
     */
    private fun onAttachmentListLoaded(response: AttachmentListEntity): Resource<AttachmentEntity> {
        return if (response.mailAttachmentList != null) {
            Resource.success(data = response.mailAttachmentList)
        } else
            Resource.error(ServerError(code = HTTPResponseCode.GENERAL_ERROR.code))
    }

    /**
     * Runs when the first page is shorter than pageSize, meaning the server returned the whole
     * list. Every cached row of this filter is cleared before the new rows go in.
     */
    private suspend fun updateAll(attachmentList: List<Attachment>, filterType: String) = withContext(ioDispatcher) {
        val realm = Realm.getDefaultInstance()
        realm.useRealmSuspending {
            realm.beginTransaction()
            realm.where(AttachmentDb::class.java).equalTo("filterType", filterType).findAll().deleteAllFromRealm()
            realm.insertOrUpdate(attachmentList.toDbModel(filterType))
            realm.commitTransaction()
        }
    }

    /**
     * Runs for a short page after the first. For example, if the first item's date is 500, every
     * row of this filter with mailDateUTC ≤ 500 is deleted, including older rows below the page,
     * and then the page is inserted.
     */
    private suspend fun updateBottom(attachmentList: List<Attachment>, filterType: String) = withContext(ioDispatcher) {
        val realm = Realm.getDefaultInstance()

        realm.useRealmSuspending {
            realm.beginTransaction()

            // drop the cached rows of this filter bounded by the first item's date
            realm.where(AttachmentDb::class.java)
                .equalTo("filterType", filterType)
                .lessThanOrEqualTo("mailDateUTC", attachmentList.first().mailDateUTC.toLong())
                .findAll()
                .deleteAllFromRealm()

            realm.insertOrUpdate(attachmentList.toDbModel(filterType = filterType))

            realm.commitTransaction()
        }
    }

    /**
     * Runs for a full page after the first. For example, a first date of 900 and a last date of
     * 700 delete rows of this filter dated from 700 through 900 inclusive, and rows outside that
     * range stay.
     */
    private suspend fun updateMiddle(attachmentList: List<Attachment>, filterType: String) = withContext(ioDispatcher) {
        val realm = Realm.getDefaultInstance()
        realm.useRealmSuspending {
            realm.beginTransaction()

            val topId = attachmentList.first().mailDateUTC.toLong()
            val bottomId = attachmentList.last().mailDateUTC.toLong()

            // drop the cached rows of this filter between the page's first and last dates
            realm.where(AttachmentDb::class.java)
                .equalTo("filterType", filterType)
                .lessThanOrEqualTo("mailDateUTC", topId)
                .greaterThanOrEqualTo("mailDateUTC", bottomId)
                .findAll()
                .deleteAllFromRealm()

            realm.insertOrUpdate(attachmentList.toDbModel(filterType))
            realm.commitTransaction()
        }
    }

    /**
     * Runs for a full first page. For example, a last-item date of 700 deletes rows of this filter
     * dated 700 or later, and older rows are kept for later pages.
     */
    private suspend fun updateTop(attachmentList: List<Attachment>, filterType: String) = withContext(ioDispatcher) {
        val realm = Realm.getDefaultInstance()
        realm.useRealmSuspending {
            realm.beginTransaction()

            // drop the cached rows of this filter bounded by the last item's date
            realm.where(AttachmentDb::class.java)
                .equalTo("filterType", filterType)
                .greaterThanOrEqualTo("mailDateUTC", attachmentList.last().mailDateUTC.toLong())
                .findAll()
                .deleteAllFromRealm()

            realm.insertOrUpdate(attachmentList.toDbModel(filterType))
            realm.commitTransaction()
        }
    }

    /**
     * Only sets a deleted flag in localCache for the attachments of mailId. No API call is made.
     */
    fun deleteMailAttachments(mailId: Long) = localCache.setAttachmentsDeleted(mailId, deleted = true)

    /**
     * Clears the same flag that deleteMailAttachments sets.
     */
    fun undeleteMailAttachments(mailId: Long) = localCache.setAttachmentsDeleted(mailId, deleted = false)

    /**
     * When offline, returns an error carrying the no-network message id without calling the API.
     */
    suspend fun getAttachmentList(attachmentType: String, pageSize: Int, page: Int): Resource<AttachmentEntity> {
        return if (internetManager.isConnected())
            executeGetAttachmentList(attachmentType, pageSize, page)
        else
            Resource.error(ServerError(code = HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, messageId = R.string.no_network_connection))
    }

    // Chooses which cached slice the loaded page replaces: everything, the top, the bottom or the middle
    suspend fun handleDbUpdate(page: Int, attachmentList: List<Attachment>, pageSize: Int, filterType: String)
    {
        // An empty page leaves the cache as it is. It also keeps the update methods from calling
        // first() or last() on an empty list, which would throw.
        if (attachmentList.isEmpty()) return

        // With pageSize 20: page 1 with 12 items goes to updateAll, page 1 with 20 items to
        // updateTop, page 3 with 5 items to updateBottom, and page 3 with 20 items to
        // updateMiddle.
        if (page == 1 && attachmentList.size < pageSize) {
            updateAll(attachmentList, filterType)
        }
        else if (page == 1) {
            updateTop(attachmentList, filterType)
        }
        else if (attachmentList.size < pageSize) {
            updateBottom(attachmentList, filterType)
        }
        else
            updateMiddle(attachmentList, filterType)
    }

    @OptIn(ExperimentalPagingApi::class)
    fun loadAttachments(filterType: String): Flow<PagingData<AttachmentModelUi>> {
        // Loads 20 items per page, including the initial load, with no placeholders.
        val config = PagingConfig(20,
            initialLoadSize = 20,
            enablePlaceholders = false)

        val attachmentRemoteMediator = AttachmentRemoteMediator(this, filterType)

        // The factory lambda builds a new AttachmentPagingSource each time the pager asks for one.
        // distinctUntilChanged drops consecutive equal emissions.
        return pagedCache.createWithRemoteMediator(config, true, attachmentRemoteMediator) {
            AttachmentPagingSource(localCache, filterType)
        }.flow.distinctUntilChanged()
    }
}
