/*
 * Configures and starts location collection. First, configure stores the context, app ID and
 * consent flag in companion state. Then start looks up the advertising ID off the main thread and
 * starts location only if that ID is non-empty. startLocation runs the consent check when a config
 * exists, and it re-registers a preference listener so that later changes to the stored consent
 * strings run it again. A failed consent check or an empty ID stops the fused location receiver.
 * configure must run before start, because every path reads the companion's context.
 */
package com.dravolin

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.dravolin.global.SdkInfo
import com.dravolin.helper.AdvertisingIdProvider
import com.dravolin.helper.LogHelper
import com.dravolin.helper.consent.ConsentChecker
import com.dravolin.helper.data.ConfigProvider
import com.dravolin.helper.data.PreferenceSharedHelper
import com.dravolin.receiver.LocationFusedReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DravoLin {

    private var mPreferencesListener: OnSharedPreferenceChangeListener? = null

    /**
     * The listener is created once and kept in a field. This matters because shared preferences
     * hold listeners only weakly, and unregistering only works on the same instance that was
     * registered.
     */
    private val preferencesListener: OnSharedPreferenceChangeListener
        get() {
            if (mPreferencesListener == null) {
                // This fires on any key change in the default preferences, but only the two
                // consent-string keys restart location.
                mPreferencesListener = OnSharedPreferenceChangeListener { _, s ->
                    if (TextUtils.equals(s, "IABTCF_TCString") || TextUtils.equals(
                            s,
                            "IABConsent_ConsentString"
                        )
                    ) {
                        startLocation()
                    }
                }
            }
            return mPreferencesListener!!
        }

    @SuppressLint("MissingPermission")
    internal suspend fun checkAdIdThenStart(advertisingId: String) {
        try {
            // Switches to the main thread, because start calls this from an IO coroutine. Any
            // exception thrown in here, including one from stop, is swallowed.
            withContext(Dispatchers.Main) {
                if (advertisingId.isNotEmpty()) {
                    try {
                        LogHelper.log("mAdvertise Location V ", version)
                    } catch (e : Exception){
                        // Ok continue
                    }
                    LogHelper.log("Initializing", "Start")
                    startLocation()
                } else {
                    LogHelper.warn("Initializing", "Advertising ID not available")
                    stop(context)
                }
            }
        } catch (e: Exception) {
            // Ok continue
        }

    }

    private fun initializeLocation() {
        if (context == null) {
            LogHelper.warn("Initializing", "Context Null")
        } else {
            LogHelper.log("Initializing", "Run - Init")
            val lifecycleObserver = AppLifecycleObserver(context)
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
            LocationFusedReceiver.initialize(context!!)
        }
    }

    internal fun startLocation() {
        if (context == null) {
            LogHelper.error("Initializing", "Context Null")
        } else {
            // With no config, consent is not checked and nothing starts. The listener below is
            // still registered, so a later consent change retries.
            if (ConfigProvider.getConfig(context!!) != null) {
                startWithConsentFlag()
            }
            // Unregistering first leaves a single registration even when startLocation runs
            // repeatedly, for example each time the listener itself fires.
            PreferenceManager.getDefaultSharedPreferences(context!!)
                .unregisterOnSharedPreferenceChangeListener(preferencesListener)
            PreferenceManager.getDefaultSharedPreferences(context!!)
                .registerOnSharedPreferenceChangeListener(preferencesListener)
        }
    }

    // Consent flag: 1 = consent provided, 2 = check IAB consent, 3 = check Madvertise consent
    private fun startWithConsentFlag() {
        // Flag 1 trusts the caller's consent, and flags 2 and 3 require the matching checker to
        // pass. Any other value, including the default 0, stops location instead of starting it.
        when (consentFlag) {
            1 -> LogHelper.log("Initializing", "Run - Provide consent")
            2 -> {
                LogHelper.log("Initializing", "Run - Check IAB")
                if (!ConsentChecker.checkIab(context!!)) {
                    stop(context)
                    return
                }
            }
            3 -> {
                LogHelper.log("Initializing", "Run - Check Madvertise")
                if (!ConsentChecker.checkMadvertise(context!!)) {
                    stop(context)
                    return
                }
            }
            else -> {
                LogHelper.log("Initializing", "Not Run - Default")
                stop(context)
                return
            }
        }
        // Reached only when consent holds. It attaches the process lifecycle observer and
        // initializes the fused receiver.
        initializeLocation()
    }

    /**
     * Stores the flag as "1" or "0", then reads it back so that logging follows the stored value.
     * It requires configure to have set a context, since the context is dereferenced with !!.
     */
    fun setDebugModeEnabled(debugModeEnabled: Boolean) {
        val preferenceSharedHelper = PreferenceSharedHelper.getInstance(context!!)
        preferenceSharedHelper?.setDebugMode(if (debugModeEnabled) "1" else "0")
        LogHelper.debugEnabled = preferenceSharedHelper?.isDebugMode ?: false
    }

    @Keep
    companion object {

        @SuppressLint("StaticFieldLeak")
        internal var context: Context? = null
        private var appId: String? = null
        private var consentFlag: Int = 0

        /**
         * The single instance that every configure call returns.
         */
        private val dravoLin = DravoLin()

        private fun initializeDebug() {
            val preferenceSharedHelper = PreferenceSharedHelper.getInstance(context!!)
            LogHelper.debugEnabled = preferenceSharedHelper?.isDebugMode ?: false
        }

        @JvmStatic
        fun configure(
            context: Context?,
            appId: String?,
            consentFlag: Int
        ): DravoLin {

            // Each call overwrites the earlier settings, so the most recent configure wins.
            Companion.context = context
            Companion.appId = appId
            Companion.consentFlag = consentFlag

            // With a null context nothing is stored, debug logging is left as it was, and start
            // will later do nothing.
            if (Companion.context != null) {
                PreferenceSharedHelper.getInstance(Companion.context!!)?.setAppId(Companion.appId)
                initializeDebug()
            }
            return dravoLin
        }

        @JvmStatic
        val version: String
            get() = SdkInfo.getSdkVersion()

        /**
         * Stops the fused receiver. It is called whenever consent fails or the advertising ID is
         * empty.
         */
        @JvmStatic
        fun stop(context: Context?) {
            if (context == null) {
                LogHelper.warn("Initializing", "Stop not run - Context Null")
            } else {
                LocationFusedReceiver.stop(context)
            }
        }
    }

    fun start() {
        // A null or empty app ID ends start before any lookup runs.
        if (!TextUtils.isEmpty(appId)) {
            context?.let {
                // Runs the advertising ID lookup on the IO dispatcher, in a new scope that is not
                // kept anywhere.
                CoroutineScope(Dispatchers.IO).launch {
                    val advertiserInfo = AdvertisingIdProvider.getAdvertisingId(it)
                    checkAdIdThenStart(advertiserInfo)
                }
            }
        } else {
            LogHelper.warn("Initializing", "App ID not available")
        }
    }
}
