package com.talnora.mailanddrive.fragment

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
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.laposte.lapostenet.R
import viewmodel.SettingsViewModel
import ui.ClickListener
import ui.DialogUtils
import ui.nonNull
import ui.observeNonNull
import advertisement.AdvertisementService
import util.PermissionUtils
import util.ScreenTracker
import databinding.SettingsBinding

/**
 * [Fragment] containing application settings.
 */
class SettingsFragment : BaseFragment(), ClickListener {

    /**
     * The fragment binding.
     */
    private lateinit var binding: SettingsBinding

    /**
     * The fragment view model.
     */
    private lateinit var viewModel: SettingsViewModel

    /**
     * The activity result launcher for notification permission.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onPermissionResult)

    /**
     * The [AdvertisementService] instance.
     */
    lateinit var advertisementService: AdvertisementService

    companion object

    override fun getBinding(): ViewDataBinding = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ScreenTracker.trackScreen("Fragment : Settings Base")
        // Get binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)

        binding.setClickListener(this)
        // Lets LiveData bound in the layout update and stop with the fragment's view.
        binding.lifecycleOwner = viewLifecycleOwner
        // Set title
        activity?.setTitle(R.string.title_settings)
        return binding.root
    }

    /**
     * Sets up the view model, the notification switch and the observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get/initialize shared view model
        viewModel = ViewModelProvider(requireActivity(), getViewModelFactory()).get(SettingsViewModel::class.java)
        // The view model is scoped to the activity, so this fragment shares its state with other
        // screens using the same activity.
        binding.setViewModel(viewModel)

        // Attached after the view model is bound to the layout.
        binding.settingsNotificationSwitch.setOnCheckedChangeListener(::onNotificationToggled)

        observeViewModel()
    }

    /**
     * Start observing the view model data.
     */
    private fun observeViewModel() {

        // Observe notification dialog request
        viewModel.notificationDialogRequested().nonNull().observeNonNull(viewLifecycleOwner) {
            // Only a true value opens the dialog; false is ignored.
            if (it) {
                activity?.let { activity ->
                    viewModel.setNotificationDialogShown(true)
                    DialogUtils.showNotificationsDialog(activity) { dialog: DialogInterface, which: Int -> onDialogChoice(activity, dialog, which) }
                }
            }
        }

        // Observe messages given as string resources
        viewModel.messageResourceEvent().nonNull().observeNonNull(viewLifecycleOwner) {
            // Each message event is consumed once, so re-observing never shows the same message
            // again.
            it.getContentIfNotHandled()?.let { messageRes -> showMessageResource(messageRes) }
        }

        // Observe messages given as text
        viewModel.message().nonNull().observeNonNull(viewLifecycleOwner) {
            showMessage(it)
        }

        // Observe activity action request
        viewModel.activityActionRequested().nonNull().observeNonNull(viewLifecycleOwner) {
            if (it) {
                // Runs only on true and only while an activity is attached.
                activity?.let { activity -> viewModel.performActivityAction(activity) }
            }
        }

        // Observe follow-up action request
        viewModel.followUpActionRequested().nonNull().observeNonNull(viewLifecycleOwner) {
            if (it) {
                // Runs only on true and only while an activity is attached.
                activity?.let { activity -> viewModel.performFollowUpAction(activity) }
            }
        }
    }

    /**
     * Event triggered when a dialog choice is made.
     *
     * @param activity the parent [FragmentActivity]
     * @param dialog the shown [DialogInterface]
     * @param choice the selected choice
     */
    private fun onDialogChoice(activity: FragmentActivity, dialog: DialogInterface, choice: Int) {
        when (choice) {

            // Both buttons record the dialog as closed before changing the notification setting.
            DialogInterface.BUTTON_POSITIVE -> {
                viewModel.onNotificationDialogClosed()
                viewModel.enableNotifications()
                // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu), so older
                // versions skip the request. Notifications are enabled before asking, and a denial
                // only shows a toast; the setting stays on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }

            DialogInterface.BUTTON_NEGATIVE -> {
                viewModel.onNotificationDialogClosed()
                viewModel.disableNotifications()
            }
        }
    }

    /**
     * Triggered when notification switch is toggled by user.
     *
     * @param buttonView the switch view
     * @param isChecked whether the switch is checked
     */
    private fun onNotificationToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // Runs on every checked-state change of the switch. Nothing happens while the fragment has
        // no activity.
        activity?.let { viewModel.setNotificationsEnabled(it, isChecked) }
    }

    /**
     * Event triggered when clicking on the Consent button.
     */
    private fun onConsentClicked() {
        // Does nothing when the fragment is not attached to a context.
        context?.let { context -> advertisementService.showConsent(context) }
    }

    /**
     * Triggered after [permissionLauncher] is called. Shows a message if the permission
     * was not allowed.
     *
     * @param isAllowed if the permission was allowed
     */
    private fun onPermissionResult(isAllowed: Boolean) {
        if (!isAllowed) {
            Toast.makeText(requireContext(), R.string.notification_permission_denied, Toast.LENGTH_LONG).show()
        }
    }

    override fun onClick(view: View) {
        // Clicks on any other view id are ignored.
        when (view.id) {
            R.id.settings_threshold_textview -> getNavController().navigate(R.id.action_settingsFragment_to_dataThresholdFragment)
            R.id.settings_signature_textview -> getNavController().navigate(R.id.action_settingsFragment_to_signaturesFragment)
            R.id.settings_consent_textview -> onConsentClicked()
        }
    }
}
