/*
 * Base for the settings screen. It inflates the settings layout, registers itself as the binding's
 * setting and external-account click listener, and routes those clicks to navigation or to the
 * consent screen. In onViewCreated it gets an activity-scoped SettingsViewModel, hands it to the
 * binding, wires the consent switch to it and starts observing its request streams, so observation
 * only begins once the view exists. A confirmed consent dialog may then ask for notification
 * permission through a launcher registered at construction.
 */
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
import androidx.lifecycle.ViewModelProvider
import com.laposte.lapostenet.R
import databinding.FragmentSettingsBinding
import advertising.AdvertisementService
import util.ClickListener
import util.DialogUtils
import util.OnSettingClickListener
import util.observeChanges
import util.toEventLiveData
import helper.PermissionUtils
import helper.ScreenTracker
import preferences.SharedPreferencesHelper
import viewmodel.SettingsViewModel

abstract class SettingsBaseFragment : BaseFragment(), OnSettingClickListener, ClickListener {
    lateinit var settingsHelper: SharedPreferencesHelper

    /**
     * Must be assigned before a consent text click reaches showConsentDialog, otherwise
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var advertisementService: AdvertisementService

    private lateinit var binding: FragmentSettingsBinding
    private lateinit var viewModel: SettingsViewModel

    override fun getBinding() = binding

    /**
     * Registered as a property initializer, which runs before the fragment is created, as
     * registerForActivityResult requires; each result goes to onPermissionResult.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(isGranted)
        }

    private fun observeViewModel() {
        // A false value is ignored; for true the view model is told the dialog is shown before the
        // dialog opens.
        viewModel.uiConsentRequest.toEventLiveData().observeChanges(viewLifecycleOwner) { show ->
            if (!show) {
                return@observeChanges
            }

            activity?.let { safeActivity ->
                viewModel.setDialogShown(true)

                DialogUtils.showTwoButtonDialog(safeActivity) { dialog, which ->
                    when (which) {
                        // Both buttons call onConsentUpdated first, then the rejection or save
                        // handler; other button values do nothing.
                        DialogInterface.BUTTON_NEGATIVE -> {
                            viewModel.onConsentUpdated()
                            viewModel.onConsentRejected()
                        }

                        DialogInterface.BUTTON_POSITIVE -> {
                            viewModel.onConsentUpdated()
                            viewModel.onConsentSaved()
                            // The runtime notification permission exists only from API 33, so the
                            // request is skipped on older releases or when it is already granted.
                            if (Build.VERSION.SDK_INT >= 33
                                && !PermissionUtils.isGranted(safeActivity, Manifest.permission.POST_NOTIFICATIONS)
                            ) {
                                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                            }
                        }
                    }
                }
            }
        }

        viewModel.errorMessage.toEventLiveData().observeChanges(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showErrorMessage(it) }
        }

        // As with the other request streams, false is ignored and a null activity skips opening.
        viewModel.adConsentRequest.toEventLiveData().observeChanges(viewLifecycleOwner) { show ->
            if (!show) {
                return@observeChanges
            }

            activity?.let { safeActivity ->
                viewModel.openAdConsent(safeActivity)
            }
        }

        viewModel.externalAccountsRequest.toEventLiveData().observeChanges(viewLifecycleOwner) { open ->
            if (!open) {
                return@observeChanges
            }

            activity?.let { safeActivity ->
                viewModel.openExternalAccounts(safeActivity)
            }
        }
    }

    private fun showConsentDialog() {
        context?.let {
            advertisementService.showConsent(it)
        }
    }

    private fun onConsentToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // Toggles that arrive while the fragment has no activity are dropped without updating
        // consent.
        activity?.let { viewModel.updateConsent(it, isChecked) }
    }

    private fun onPermissionResult(isGranted: Boolean) {
        // Only denial gives feedback, as a long toast; a granted result needs nothing further.
        if (!isGranted) {
            Toast.makeText(
                requireContext(),
                R.string.notification_permission_denied,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onSettingClick(view: View) {
        // Clicks on any other view id are ignored.
        when(view.id) {
            R.id.settings_consent_textview ->{
                showConsentDialog()
            }
            R.id.settings_signature_textview ->{
                getNavigator().navigate(R.id.action_settingsFragment_to_signaturesFragment)
            }
            R.id.settings_threshold_textview ->{
                getNavigator().navigate(R.id.action_settingsFragment_to_dataThresholdFragment)
            }
        }
    }

    /**
     * Every view that reaches this listener opens external accounts, whatever its id.
     */
    override fun onClick(view: View) {
        getNavigator().navigate(R.id.action_settingsFragment_to_externalAccountsFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        ScreenTracker.trackScreen("Fragment : Settings Base")

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_settings,
            container,
            false
        )
        binding.settingListener = this
        binding.externalListener = this
        // Uses the view lifecycle so that LiveData bindings in the layout stop with the view
        // rather than with the fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        activity?.setTitle(R.string.title_settings)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so any fragment of that activity asking this way gets the same
        // SettingsViewModel instance.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)[SettingsViewModel::class.java]
        binding.viewModel = viewModel
        binding.consentSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onConsentToggled(
                buttonView,
                isChecked
            )
        }
        // Must come after viewModel is assigned, since the observers read it.
        observeViewModel()
    }
}
