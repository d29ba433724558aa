/*
 * Loads the body of a mail for the detail screen and runs related mail actions: freeing a
 * composition space, returning read receipts and updating local attachment and flag state. The
 * cached Realm body is read first; a body without a header goes through checkMailHeader, and a
 * missing one is fetched from the mail API, saved to the cache and then returned. The network
 * calls run on executor threads, and success callbacks are posted to the main thread. Failures
 * become ServerError codes through the helpers of BaseRepository.
 */
package com.talnora.mailanddrive.data.repository

import android.content.Context

import com.talnora.mailanddrive.db.model.MailBodyDb
import com.talnora.mailanddrive.db.model.MailHeaderDb
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.mapper.MailBodyMapper
import com.talnora.mailanddrive.model.mapper.MailHeaderMapper
import com.talnora.mailanddrive.model.modelUi.MailBodyEntityModelUi
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.MailId
import com.talnora.mailanddrive.model.response.MailRequestBody
import com.talnora.mailanddrive.model.sealed.BaseState
import com.talnora.mailanddrive.model.sealed.ErrorState
import com.talnora.mailanddrive.model.sealed.MailBodyState

import ed.AppExecutors

import ee.ApiException

import java.net.SocketTimeoutException

import me.MailApi

import pd.AnalyticsEvent
import pd.AnalyticsParam
import pd.AnalyticsService

import qi.Logger

import te.SharedPreferencesHelper

import ue.NetworkUtils

import zd.LocalCache

class MailDetailRepository(
		private val context: Context,
		private val appExecutors: AppExecutors,
		private val sharedPreferencesHelper: SharedPreferencesHelper,
		private val mailApi: MailApi,
		private val localCache: LocalCache,
		private val mapper: MailBodyMapper,
		private val analyticsService: AnalyticsService
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {
	
	/**
	 * Used as the prefix of every log line written by this repository.
	 */
	private val classTag : String = MailDetailRepository::class.java.simpleName

	fun updateFileLocalPath(attachmentId: String, filePath: String) {
		localCache.updateFileLocalPath(attachmentId, filePath)
	}

	fun changeAskMNDState(mailId: MailId) {
		localCache.updateAskMnd(mailId)
	}

	/**
	 * Returns at once; the API call and its logging run on the diskIO executor.
	 */
	fun freeCompositionSpace(csid: String) = appExecutors.diskIO.execute { executeFreeCompositionSpace(csid) }

	private fun executeFreeCompositionSpace(csid: String) {

		// The request carries the composition space id together with the stored session token.
		val requestBody = hashMapOf("csid" to csid, "tok" to sharedPreferencesHelper.getToken())

		mailApi.freeCompositionSpace(requestBody)
				.run {
					try {
						Logger.debug("$classTag => executeFreeCompositionSpace() : Calling API free composition space for $csid")
						val response = execute()
						// A successful result is only logged; nothing is cached or returned to the
						// caller.
						if (checkResponseStatusIsSuccess(response.body()?.status)) {
							if (response.body()?.response != null) {
								Logger.debug("$classTag => executeFreeCompositionSpace() : Successfully free composition space for $csid")
							}
						}
					} catch (e: Exception) {
						// The second lambda re-runs the same request with the same csid;
						// handleBaseError decides whether it is called.
						handleBaseError(e, { serverError ->
							Logger.error("$classTag => executeFreeCompositionSpace() : Failed to free composition space for $csid with error message ${serverError.message} and with ${serverError.code} error code")
						}, {
							executeFreeCompositionSpace(csid)
						})
					}
		}

	}

	fun loadMailBody(mailId: Long, folder: String, success: (MailBodyEntityModelUi) -> Unit, error: (ServerError) -> Unit) {

		appExecutors.networkIO.execute {
			LocalCache.runWithRealm(appExecutors) { realm ->
				realm.beginTransaction()
				// Bodies and headers are keyed by a unique id built from the mail id and the
				// folder, so the same id in two folders gives two entries.
				val uniqueId = MailHeaderMapper.uniqueId(mailId, folder)
				val mailDb = realm.where(MailBodyDb::class.java).equalTo("uniqueId", uniqueId).findFirst()
				realm.commitTransaction()

				// Mapped before the null check so that every branch below can hand the same model
				// to checkMailHeader.
				val mailBodyDecodeEntity = mapper.fromBodyEntityToModelUi(mapper.toModel(mailDb))
				// With no cached body, an API failure makes checkMailHeader run and error fire as
				// well, so a header-only success and an error can both reach the caller. Offline,
				// error gets the NO_NETWORK code.
				if (mailDb == null) {
					if (NetworkUtils.isNetworkAvailable(context)) {
						getMailBody(mailId, folder, success, handleError = {
							checkMailHeader(uniqueId,mailId, folder, mailBodyDecodeEntity, success, error)
							error.invoke(it)
						})
					} else {
						checkMailHeader(uniqueId,mailId, folder, mailBodyDecodeEntity, success, error)
						error.invoke(ServerError(HTTPResponseCode.NO_NETWORK.code))
					}
				} else {
					// A cached body that already has its header goes straight to success on the
					// main thread.
					if (!(mailBodyDecodeEntity.header == null)) {
						appExecutors.mainThread.execute { success.invoke(mailBodyDecodeEntity) }
					} else {
						checkMailHeader(uniqueId,mailId, folder, mailBodyDecodeEntity, success, error)
					}
				}
			}
		}
	}

	/**
	 * Synchronous: the request runs on the caller's thread, so callers must already be on a
	 * background executor.
	 */
	private fun executeMailBody(mailId: Long, folder: String): BaseState {
		val requestJson = MailRequestBody(mailId, folder, sharedPreferencesHelper.getToken())
		return mailApi.getMailBody(requestJson.getBodyMap())
				.run {
					try {
						Logger.debug("$classTag => executeMailBody() : Calling API mail body mailId: $mailId / folder: $folder")
						val response = execute()
						Logger.debug("$classTag => executeMailBody() : Success on API mail to get body for mailId: $mailId / folder: $folder")
						// A response without a mail falls through to the general error below.
						response.body()?.response?.mail?.let {
							return@run MailBodyState(it)
						}
					} catch (e: Exception) {
						Logger.error("$classTag => executeMailBody() : Failed with exception on API mail to get body for mailId: $mailId / folder: $folder")
						val errorState = handleServerError(classTag, e)
						// A timeout wrapped in ApiException is reported to analytics as TIMEOUT;
						// any other failure uses the code from handleServerError.
						val errorCode =
								if (e is ApiException && e.originalException is SocketTimeoutException) HTTPResponseCode.TIMEOUT.code
								else errorState.serverError.code
						analyticsService.track(
								AnalyticsEvent.API_ERROR,
								mapOf(
										AnalyticsParam.VALUE to errorCode,
										AnalyticsParam.API_VERB to "getmail"
								)
						)
					}
					// The returned state carries GENERAL_ERROR even when analytics recorded a more
					// specific code.
					ErrorState(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
				}
	}

	/**
	 * Both callbacks are wrapped so that they run on the main thread.
	 */
	fun returnReadReceipt(mailIds: List<MailId>, isReadReceipt: Boolean, success: () -> Unit, error: () -> Unit) {
		appExecutors.diskIO.execute {
			executeReturnReadReceipt(
					mailIds,
					isReadReceipt,
					{ runOnMainThread(success) },
					{ runOnMainThread(error) })
		}
	}

	private fun executeReturnReadReceipt(mailIds: List<MailId>, isReadReceipt: Boolean, success: () -> Unit, error: () -> Unit) {
		// Each mail becomes "msgId%folder", so msgId 42 in folder INBOX is sent as "42%INBOX".
		var mailUniq: ArrayList<String?> = arrayListOf()
		for (it in mailIds) {
			mailUniq.add("${it.msgId}%${it.folder}")
		}

		mailApi.returnReadReceipt(sharedPreferencesHelper.getToken(), mailUniq, isReadReceipt).run {
			try {
				Logger.debug("$classTag => executeReturnReadReceipt() : Calling API")
				val response = execute().body()
				// The askMnd flag is updated locally for every mail before success is called.
				if (checkResponseStatusIsSuccess(response?.status)) {
					for (it in mailIds) {
						changeAskMNDState(it)
					}
					success.invoke()
				} else {
					error.invoke()
				}

			} catch (e: Exception) {
				// Any exception inside the try, including one from the local flag updates, ends in
				// error.
				error.invoke()
				Logger.error("$classTag => executeReturnReadReceipt() : Failed with exception on API")
			}
		}
	}

	fun getMailBody(mailId: Long, folder: String) = executeMailBody(mailId, folder)

	/**
	 * success is called only after saveMailBody finishes, so a later loadMailBody finds the body
	 * in the cache.
	 */
	private fun getMailBody(mailId: Long, folder: String, success: (MailBodyEntityModelUi) -> Unit, handleError: (ServerError) -> Unit) {

		when (val response = getMailBody(mailId, folder)) {
			is MailBodyState -> {
				localCache.saveMailBody(response.mailBodyEntity, folder) {
					runOnMainThread {
						success.invoke(mapper.fromBodyEntityToModelUi(response.mailBodyEntity, true))
					}
				}
			}
			is ErrorState -> {
				runOnMainThread {
					handleError.invoke(ServerError(response.serverError.code))
				}
			}
		}
	}

	/**
	 * Check header integrity
	 * 	- if header never saved => load mail body from API
	 * 	- else attach the saved header to the mail body and call success
	 * 		- if an attachment is expected but missing => also load mail body from API
	 */
	private fun checkMailHeader(uniqueId:String,
								 mailId: Long,
								 folder: String,
								 mailBodyModelUi: MailBodyEntityModelUi?,
								 success: (MailBodyEntityModelUi) -> Unit,
								 error: (ServerError) -> Unit) {
		LocalCache.runWithRealm(appExecutors) {
			var decodeUiHeader = mailBodyModelUi ?: MailBodyEntityModelUi.emptyMailBodyEntity()

			// With no cached header, the whole mail is fetched from the API and this check stops.
			val mailHeader = it.where(MailHeaderDb::class.java).equalTo("uniqueId", uniqueId).findFirst()
					?: let {
						getMailBody(mailId,folder,success,error)
						return@runWithRealm
					}
			val mailBodyDb = it.where(MailBodyDb::class.java).equalTo("uniqueId", uniqueId).findFirst()
			// Links the cached header to the cached body, so the next loadMailBody takes the fast
			// path.
			mailBodyDb?.run {
				it.beginTransaction()
				this.header = mailHeader
				it.commitTransaction()
			}

			val headerBodyEntity = mapper.fromDbModelToBodyHeader(mailHeader)
			val mailBodyHeader = mapper.fromBodyHeaderToModelUi(headerBodyEntity)
			decodeUiHeader.header = mailBodyHeader

			// When the header expects attachments but none are loaded, the body is fetched again.
			// success below still fires with the header-only model, so success can run twice.
			if ((decodeUiHeader.header?.hasAttachment == true)
					&& (decodeUiHeader.attachment.isNullOrEmpty())) {
				getMailBody(mailId, folder, success, error)
			}
			appExecutors.mainThread.execute {
				success(decodeUiHeader)
			}

		}
	}

}
