package com.talnora.mailanddrive.androidservice

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.Moshi
import com.talnora.mail.core.model.Jmap
import com.talnora.mailanddrive.data.repository.MailRepository
import java.util.concurrent.Executors
import javax.inject.Inject
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import analytics.AnalyticsService
import logging.Logger
import performance.PerformanceTracer
import app.session2.SessionPreferences
import util.MailQueryBuilder
import app.mail.ConnectivityChecker
import injection.Injector

class CustomFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var analyticsService : AnalyticsService
    @Inject
    lateinit var firebasePerformance: PerformanceTracer
    @Inject
    lateinit var mailRepository: MailRepository
    @Inject
    lateinit var sharedPreferencesHelper: SessionPreferences

    /**
     * A single thread runs the result checks one at a time, in order, off the repository callback.
     */
    val executor = Executors.newSingleThreadExecutor()
    private val perfNotifTag = "perf_notif"

    override fun onCreate() {
        // Injection runs before super.onCreate so that every injected field is set before any
        // message can arrive.
        Injector.inject(this)
        super.onCreate()
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The trace spans from receipt of the push to delivery of the fetched headers.
        val trace = firebasePerformance.newTrace("notif_to_get_mail_headers")
        trace.start()

        val moshi = Moshi.Builder().build()
        val jmapJsonAdapter = moshi.adapter(Jmap::class.java)

        // A message is ignored if it has no "jmap" entry, if it parses to null, or if it has no
        // subject. Malformed JSON makes Moshi throw instead.
        remoteMessage.data["jmap"]?.let {
            jmapJsonAdapter.fromJson(it)?.let { jmap ->
                jmap.subject?.let { subject ->
                    Logger.log("notification subject: $subject")

                    // An exact sender match is swapped whole. Otherwise only the matching
                    // substring is replaced, and a null sender becomes "".
                    val sender =
                        if (jmap.sender == Jmap.exactSenderReplacement.first) Jmap.exactSenderReplacement.second else jmap.sender?.replace(
                            Jmap.partialSenderReplacement.first, Jmap.partialSenderReplacement.second
                        ) ?: ""

                    // Labels arrive as a list of maps, and only their keys are used. A missing
                    // list counts as having no labels.
                    val labels = jmap.labels?.flatMap { map -> map.keys } ?: emptyList()

                    val query = MailQueryBuilder.buildQuery(
                        sender,
                        sharedPreferencesHelper.email,
                        labels.contains("NEWSLETTER")
                    )

                    if (ConnectivityChecker(this).isConnected()) {
                        mailRepository.executeMailHeaderList(1,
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
                                executor.execute {
                                    // Report when the notified mail is missing from the fetched headers
                                    if (mails.any { it.subject == subject }) {
                                        Logger.log("notification mail found $subject")
                                    } else {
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
