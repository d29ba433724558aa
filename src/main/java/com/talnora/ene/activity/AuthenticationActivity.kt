/*
 * Sets up the login screen: it inflates the activity layout through data binding, installs the
 * toolbar with an up arrow, and starts the login navigation graph. Two optional parcelable extras
 * from the launching intent are copied into the graph's start arguments under the same keys. The
 * binding must be assigned in onCreate before the toolbar setup or getBinding read it. Each time
 * the activity resumes, it cancels all WorkManager work.
 */
package com.talnora.ene.activity

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkManager
import app.mail.ArgumentKey.ARG_PROFILE_TERMS_CONSULTATION
import app.mail.ArgumentKey.ARG_RENEW_SESSION_IN_APP_ERROR
import app.ui.binding.ActivityMainBaseBinding
import logging.Logger
import app.utils.CrashLogger
import com.talnora.ene.R
import com.talnora.ene.model.InAppError
import com.talnora.ene.model.Profile

class AuthenticationActivity : BaseActivity() {

    /**
     * Assigned in onCreate; setupToolbar and getBinding read it, so calling either before that
     * assignment throws because the property is lateinit.
     */
    private lateinit var binding: ActivityMainBaseBinding

    private fun setupToolbar() {
        setSupportActionBar(binding.appBarMain.toolbar)
        enableHomeAsUp()
    }

    override fun getBinding(): ViewDataBinding {
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashLogger.logMessage("Activity : Authentication")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_authentication)
        binding.lifecycleOwner = this
        setupToolbar()

        // The main_content container must hold a NavHostFragment, otherwise this cast throws.
        val navController = (supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.navigation.nav_graph_login)

        // The typed getParcelableExtra overload exists from API 33; on older versions the untyped
        // read plus the safe cast turns an extra of another type into null instead of crashing.
        val profileRevokeError = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(ARG_RENEW_SESSION_IN_APP_ERROR.key, InAppError::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(ARG_RENEW_SESSION_IN_APP_ERROR.key) as? InAppError
        }
        val profileNotifiedError = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(ARG_PROFILE_TERMS_CONSULTATION.key, Profile::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(ARG_PROFILE_TERMS_CONSULTATION.key) as? Profile
        }

        // Both keys are always written, with null values when the intent lacked them, so the start
        // destination can read them under the same keys either way.
        val bundleError = Bundle().apply {
            putParcelable(ARG_RENEW_SESSION_IN_APP_ERROR.key, profileRevokeError)
            putParcelable(ARG_PROFILE_TERMS_CONSULTATION.key, profileNotifiedError)
        }

        // Passing the bundle here makes it the argument set of the graph's start destination.
        navController.setGraph(graph, bundleError)
    }

    override fun onResume() {
        super.onResume()
        Logger.info("Canceling all works in WorkManager")
        // This clears every WorkManager job the app has queued, not just jobs started from this
        // screen.
        WorkManager.getInstance(this).cancelAllWork()
    }
}
