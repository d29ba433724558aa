/*
 * Base settings screen. onCreateView inflates the layout with data binding, registers this
 * fragment as both click handlers and pads the root for system bars and cutouts. onViewCreated
 * then gets the activity-scoped SettingsViewModel, binds it and observes four LiveData streams.
 * Those streams drive the notification dialog, fingerprint authentication, the dark-mode call and
 * error snackbars. Menu rows navigate or open the consent notice. The order is required: binding
 * must exist before setupInsets and onViewCreated use it, and viewModel must be assigned before
 * observeViewModel.
 */
package com.talnora.ene.fragment

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.attachment.SettingsViewModel
import app.mail.ClickListener
import app.mail.Dialogs
import app.mail.ViewActionListener
import app.mail.asNonNullLiveData
import app.mail.observeNonNull
import app.session2.SessionPreferences
import app.ui.binding.SettingsContentBinding
import app.utils.CrashLogger
import app.utils.PermissionUtils
import consent.ConsentService
import com.talnora.ene.R
import com.talnora.ene.activity.SettingsActivity
import event.Event

abstract class SettingsBaseFragment :
    BaseNavFragment(),
    ViewActionListener,
    ClickListener {

    /**
     * Set from outside before showConsentDialog runs; reading it unset throws.
     */
    lateinit var consentService: ConsentService

    lateinit var sessionPreferences: SessionPreferences

    /**
     * Assigned in onCreateView; getBinding and the insets listener throw if they read it earlier.
     */
    private lateinit var binding: SettingsContentBinding

    private lateinit var viewModel: SettingsViewModel

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires. The callback receives whether the
     * permission was granted.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        showNotificationDeniedToast(it)
    }
    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            applyInsets(view, insets)
        }
    }

    /**
     * Only left, right and bottom are padded; top padding stays as laid out. For example, an 80 px
     * left cutout gives a left padding of 80. Returning CONSUMED stops the insets from reaching
     * child views.
     */
    private fun applyInsets(view: View, insets:WindowInsetsCompat): WindowInsetsCompat {
        val inset = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout()
        )
        view.updatePadding(
            left = inset.left,
            right = inset.right,
            bottom = inset.bottom
        )
        return WindowInsetsCompat.CONSUMED
    }

    private fun observeViewModel() {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again on the next onViewCreated.
        viewModel.getNotificationsConfirmVisible().asNonNullLiveData().observeNonNull(viewLifecycleOwner) { onNotificationsConfirmVisible(it) }
        viewModel.getErrorMessage().asNonNullLiveData().observeNonNull(viewLifecycleOwner) { onErrorMessage(it) }
        viewModel.getFingerprintDialogVisible().asNonNullLiveData().observeNonNull(viewLifecycleOwner) { onFingerprintDialogVisible(it) }
        viewModel.getInfoDialogVisible().asNonNullLiveData().observeNonNull(viewLifecycleOwner) { onInfoDialogVisible(it) }
    }

    private fun onInfoDialogVisible(visible: Boolean) {
        // A false value does nothing; dark mode is observed only while attached to an activity.
        if (visible) {
            activity?.also {
                viewModel.observeDarkMode(it)
            }
        }
    }

    private fun onNotificationsConfirmVisible(visible: Boolean) {
        if (visible) {
            activity?.also { activity ->
                viewModel.persistSettingFlag(true)
                Dialogs.showNotificationDialog(activity) { _, which ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            viewModel.onNotificationsConfirmDismissed()
                            viewModel.onNotificationsEnabled()

                            // Below Android 13 notifications need no runtime permission. On 13 and
                            // later, the request is made only if the permission is not already
                            // granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                && !PermissionUtils.isPermissionGranted(activity, Manifest.permission.POST_NOTIFICATIONS)
                            ) {
                                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                            }
                        }
                        // Both buttons dismiss the confirmation first; any other button value is
                        // ignored.
                        DialogInterface.BUTTON_NEGATIVE -> {
                            viewModel.onNotificationsConfirmDismissed()
                            viewModel.onNotificationsDisabled()
                        }
                    }
                }
            }
        }
    }

    private fun onErrorMessage(it: Event<Int>) {
        // A snackbar with that string resource appears only when getContentIfNotHandled returns
        // non-null.
        it.getContentIfNotHandled()?.let {
            showErrorSnackbarRes(it)
        }
    }

    private fun onFingerprintDialogVisible(visible: Boolean) {
        if (visible) {
            activity?.also {
                viewModel.authenticateFingerprint(it)
            }
        }
    }

    private fun onSwitchChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // The switch change is forwarded only while the fragment has an activity.
        activity?.also {
            viewModel.onFingerprintAssociationChanged(isChecked)
        }
    }

    private fun showNotificationDeniedToast(isGranted: Boolean) {
        // Show a message if the user refused access to notifications
        if (!isGranted) {
            Toast.makeText(
                requireContext(),
                R.string.notification_permission_denied,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun showConsentDialog() {
        // Does nothing when the fragment is detached.
        activity?.also {
            consentService.showNotice(it, forceOpen = true)
        }
    }

    override fun getBinding() = binding

    override fun onViewAction(v: View) {
        // Views whose ids are not listed here are ignored.
        when (v.id) {
            R.id.settings_signature_textview -> {
                navController.navigate(R.id.action_settingsFragment_to_signaturesFragment)
            }
            R.id.settings_threshold_textview -> {
                navController.navigate(R.id.action_settingsFragment_to_dataThresholdFragment)
            }
            R.id.settings_swipe_customization_textview -> {
                navController.navigate(R.id.action_settingsFragment_to_swipeCustomizationFragment)
            }
            R.id.settings_consent_textview -> {
                showConsentDialog()
            }
        }
    }

    override fun onClick(v: View) {
        // Every click through this handler goes to external accounts, whatever view was clicked.
        navController.navigate(R.id.action_settingsFragment_to_externalAccountsFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashLogger.logMessage("Fragment : Settings Base")

        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_settings,
            container,
            false
        )
        binding.setHeaderHandler(this)
        binding.setSettingsHandler(this)
        // Lets LiveData expressions in the layout update only while the view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        // Must follow inflation, since the listener is attached to binding.root.
        setupInsets()
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        (activity as SettingsActivity).setToolbarTitle(getString(R.string.title_settings))

        // Activity scope means later fragment instances in the same activity get the same
        // SettingsViewModel.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(SettingsViewModel::class.java)

        // This needs the viewModel assigned on the line above.
        binding.setMailFolder(viewModel)
        binding.notificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchChecked(buttonView, isChecked)
        }

        observeViewModel()
    }
}
