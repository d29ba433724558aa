/*
 * Handles push messages that carry a JMAP payload. It parses the payload and maps its mailbox to a
 * folder query. When the device is online, it fetches the first page of mail headers and checks
 * whether a header with the notified subject came back. A Firebase Performance trace covers the
 * span from message arrival to header delivery. Injection in onCreate must come first, and the
 * subject check runs on a single worker thread off the repository callback.
 */
package com.talnora.ene.androidservice

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.Moshi
import com.talnora.mail.core.model.Jmap
import com.google.firebase.perf.FirebasePerformance
import com.talnora.ene.data.repository.MailRepository
import java.util.concurrent.Executors
import javax.inject.Inject
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import analytics.AnalyticsService
import logging.Logger
import app.session2.SessionPreferences
import app.mail.AccountColors
import app.mail.ConnectivityChecker
import dagger.android.AndroidInjection

class CustomFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * These lateinit fields are filled by AndroidInjection in onCreate; reading them before that
     * throws.
     */
    @Inject
    lateinit var analyticsService : AnalyticsService
    @Inject
    lateinit var firebasePerformance: FirebasePerformance
    @Inject
    lateinit var mailRepository: MailRepository
    @Inject
    lateinit var sharedPreferencesHelper: SessionPreferences

    /**
     * With one worker thread, checks from successive messages run one at a time in arrival order.
     */
    val executor = Executors.newSingleThreadExecutor()
    private val perfNotifTag = "perf_notif"

    override fun onCreate() {
        // Injection precedes super.onCreate, so the fields are set before any message is handled.
        AndroidInjection.inject(this)
        super.onCreate()
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The trace is stopped only inside the header callback below.
        val trace = firebasePerformance.newTrace("notif_to_get_mail_headers")
        trace.start()

        val moshi = Moshi.Builder().build()
        val jmapJsonAdapter = moshi.adapter(Jmap::class.java)

        // Nothing happens unless the data has a jmap entry that parses to a non-null Jmap with a
        // subject.
        remoteMessage.data["jmap"]?.let {
            jmapJsonAdapter.fromJson(it)?.let { jmap ->
                jmap.subject?.let { subject ->
                    Logger.log("notification subject: $subject")

                    // An exact inbox match is swapped whole. Otherwise only the matching
                    // substring is replaced, and a null mailbox becomes "".
                    val folder =
                        if (jmap.mailbox == Jmap.inboxMapping.first) Jmap.inboxMapping.second else jmap.mailbox?.replace(
                            Jmap.folderMapping.first, Jmap.folderMapping.second
                        ) ?: ""

                    // Keywords arrive as a list of maps, and only their keys are used. A missing
                    // list counts as having no keywords.
                    val keywords = jmap.keywords?.flatMap { map -> map.keys } ?: emptyList()

                    // The NEWSLETTER flag comes from the flattened keys: for example,
                    // [{NEWSLETTER: x}, {SEEN: y}] becomes [NEWSLETTER, SEEN], so the flag is
                    // true.
                    val query = AccountColors.resolveVirtualFolder(
                        folder,
                        sharedPreferencesHelper.isSmartMessagingEnabled,
                        keywords.contains("NEWSLETTER")
                    )

                    // When offline, no request is made and the message is only logged.
                    if (ConnectivityChecker(this).isConnected()) {
                        // Only page 1 is requested; the earlier callbacks just log or do nothing,
                        // and the last one receives the headers.
                        mailRepository.loadMailHeaderPage(1,
                            query,
                            { state ->
                                Logger.log("state $state")
                            },
                            {},
                            { count, _ ->
                                Logger.log("Count $count")
                            },
                            { mails ->
                                trace.stop()
                                // Matching is exact and case-sensitive: any header with an equal
                                // subject counts as found.
                                executor.execute {
                                    // Report when the notified mail is missing from the fetched headers
                                    if (mails.any { it.subject == subject }) {
                                        Logger.log("notification mail found $subject")
                                    } else {
                                        // A missing mail is both sent to analytics with its
                                        // subject and logged as a warning.
                                        analyticsService.logEvent(AnalyticsEvent.NO_NOTIFICATION_MAIL,
                                            mapOf(AnalyticsParam.MAIL_SUBJECT to subject)
                                        )

                                        Logger.warn("Mail not available in notification $subject")
                                    }
                                }

                            })
                    }
                }
            }
        }
    }
}
