/*
 * Implements ExpiryRepository. savedDate and saveDate convert between LocalDate and an Int count
 * of epoch days in SessionPreferences, validityPeriod returns the fixed window, and checkPending
 * posts the terms token on this class's own OkHttpClient.
 */
package repository

import app.data.ExpiryRepository
import app.remote.ApiHost
import app.session2.SessionPreferences
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The terms of use: the date of the last consultation prompt (kept in the preferences as a day
 * number), how long a prompt stays answered, and the acceptance of pending terms at the sign-in
 * service with the token that its refusal of the login gave.
 */
class TermsRepository(private val preferences: SessionPreferences) : ExpiryRepository {

    /**
     * A dedicated client with a 60-second read timeout, while the other timeouts keep OkHttp's
     * defaults.
     */
    private val client = OkHttpClient.Builder()
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * A stored value of 10 reads back as the tenth day after the epoch. saveDate writes the same
     * count, so a round trip keeps the date.
     */
    override fun savedDate(): LocalDate = LocalDate.fromEpochDays(preferences.termsPromptRefusalDate)

    override fun validityPeriod(): DatePeriod = PROMPT_VALIDITY

    override fun saveDate(date: LocalDate) {
        // The epoch-day count is stored as an Int preference.
        preferences.termsPromptRefusalDate = date.toEpochDays().toInt()
    }

    /**
     * Accepts the pending terms that [prefKey] (the sign-in's terms token) names; true once the
     * service took the acceptance.
     */
    override suspend fun checkPending(prefKey: String): Boolean = withContext(Dispatchers.IO) {
        // The token is sent as the termsToken form field of a POST to the accept address built by
        // ApiHost.
        val request = Request.Builder()
            .url(ApiHost.url(ACCEPT_URL))
            .post(FormBody.Builder().add("termsToken", prefKey).build())
            .build()
        // use closes the response even when parsing throws, and network or JSON errors reach the
        // caller instead of becoming false.
        client.newCall(request).execute().use { response ->
            val status = JSONObject(response.body?.string().orEmpty()).getJSONObject("response").getJSONObject("status")
            // Reads response.status.code: 120 gives true, while 200 or 400 give false.
            status.getInt("code") in 100..199
        }
    }

    private companion object {
        const val ACCEPT_URL = "https://mail-api.example/auth/terms"
        /** A prompt answered (terms read or declined) is not repeated for this long. */
        val PROMPT_VALIDITY = DatePeriod(days = 30)
    }
}
