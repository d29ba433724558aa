/*
 * A screen that shows one external mail account and lets the user add, edit or delete it,
 * depending on whether the mode is ADD, EDIT or SHOW. onCreate reads the mode and account from
 * saved state or arguments, and onCreateView inflates the binding and gets the view model.
 * onViewCreated then registers the result observers and calls refreshUi, which fills the fields
 * and styles the single action button for the mode. A button click validates the fields and calls
 * createAccount, updateAccount or deleteAccount on the view model. Each result LiveData drives the
 * progress bar, field enabling and toasts; on success the returned account list is handed back
 * through setResult. In SHOW mode an edit menu item switches the screen to EDIT.
 */
package com.talnora.mailanddrive.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.laposte.lapostenet.R
import com.talnora.mailanddrive.model.modelUi.ExternalAccountModelUi

import viewmodel.ExternalAccountViewModel
import common.ArgKey.ARG_EXTERNAL_ACCOUNT
import common.ArgKey.ARG_SCREEN_TYPE
import common.Resource
import common.Status
import tracking.ScreenTracker
import databinding.FragmentExternalAccountDetailBinding

/**
 * A fragment representing a single ExternalAccount detail screen.
 */
class ExternalAccountDetailFragment : BaseFragment() {

    companion object;

    /**
     * Decides what the action button does and how it looks. It stays null if neither saved state
     * nor arguments carry a mode, and then clicks and button styling do nothing. switchToEditMode
     * changes it, and onSaveInstanceState stores it.
     */
    private var fragmentType: ExternalAccountDetailFragmentType? = null
    /**
     * Supplies the id for update and delete, and the previous address for update. If it is null, a
     * null id is passed through unchanged.
     */
    private var externalAccount: ExternalAccountModelUi? = null
    /**
     * Assigned in onCreateView, so any access before that point throws.
     */
    private lateinit var binding: FragmentExternalAccountDetailBinding
    private lateinit var viewModel: ExternalAccountViewModel

    /**
     * Must run after onCreateView, because it uses both lateinit fields. The observers are tied to
     * viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun setupObservers() {
        binding.actionButton.setOnClickListener { view -> handleSaveClick(view) }
        // On LOADING the progress bar shows and the fields are disabled. On SUCCESS the bar hides
        // and the list is returned, but the fields are not re-enabled. On ERROR the fields are
        // re-enabled so the user can correct the input.
        viewModel.createResult.observe(viewLifecycleOwner, { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        requireContext(),
                        R.string.settings_external_accounts_account_created,
                        Toast.LENGTH_SHORT
                    ).show()
                    setResultAccounts(result)

                }
                Status.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                    setFieldsEnabled(false)
                }
                Status.ERROR -> {
                    val serverError = result.error?.serverError
                    // A messageId of 0 counts as having no specific text, so the generic create
                    // error is shown instead.
                    if (serverError != null && serverError.messageId != 0) {
                        Toast.makeText(
                            requireContext(),
                            serverError.messageId,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            R.string.external_accounts_error_create,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    binding.progressBar.visibility = View.GONE
                    setFieldsEnabled(true)
                }
            }
        })

        // Works the same way as the create observer, but uses update-specific success and error
        // strings.
        viewModel.updateResult.observe(viewLifecycleOwner, { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        requireContext(),
                        R.string.settings_external_accounts_account_updated,
                        Toast.LENGTH_SHORT
                    ).show()
                    setResultAccounts(result)
                }
                Status.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                    setFieldsEnabled(false)
                }
                Status.ERROR -> {
                    val serverError = result.error?.serverError
                    if (serverError != null && serverError.messageId != 0) {
                        Toast.makeText(
                            requireContext(),
                            serverError.messageId,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            R.string.external_accounts_error_update,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    binding.progressBar.visibility = View.GONE
                    setFieldsEnabled(true)
                }
            }
        })

        // Unlike create and update, a delete error always shows general_error and never reads the
        // server error.
        viewModel.deleteResult.observe(viewLifecycleOwner, { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        requireContext(),
                        R.string.settings_external_accounts_account_deleted,
                        Toast.LENGTH_SHORT
                    ).show()
                    setResultAccounts(result)
                }
                Status.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                    setFieldsEnabled(false)
                }
                Status.ERROR -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.general_error,
                        Toast.LENGTH_SHORT
                    ).show()
                    binding.progressBar.visibility = View.GONE
                    setFieldsEnabled(true)
                }
            }
        })
    }

    /**
     * All four fields are read in every mode, but SHOW uses none of them. The port goes through
     * toIntOrNull, so "993" becomes 993, while "" or "abc" becomes null and validation rejects it.
     */
    private fun handleSaveClick(view: View?) {
        val address = binding.addressField.text.toString()
        val password = binding.passwordField.text.toString()
        val serverAddress = binding.serverAddressField.text.toString()
        val port = binding.portField.text.toString().toIntOrNull()

        // ADD and EDIT call the view model only when validation passes. The port!! after that
        // cannot be null, because validation returned false for a null port.
        when (fragmentType) {
            ExternalAccountDetailFragmentType.ADD ->
                if (validateInput(address, password, serverAddress, port)) {
                    viewModel.createAccount(
                        address,
                        password,
                        serverAddress,
                        port!! // is null checked in validator
                    )
                }
            ExternalAccountDetailFragmentType.EDIT ->
                if (validateInput(address, password, serverAddress, port)) {
                    // Sends the stored account's id and its old address along with the new values,
                    // so the old address is still known if the user changed it.
                    viewModel.updateAccount(
                        externalAccount?.id,
                        address,
                        password,
                        serverAddress,
                        port!!,
                        externalAccount?.address
                    )
                }
            // Deletion happens without any confirmation or validation.
            ExternalAccountDetailFragmentType.SHOW -> viewModel.deleteAccount(externalAccount?.id)
            else -> {}
        }
    }

    /**
     * Only the four input fields are affected; the action button stays clickable while a request
     * runs.
     */
    private fun setFieldsEnabled(value: Boolean) {
        binding.addressField.isEnabled = value
        binding.serverAddressField.isEnabled = value
        binding.passwordField.isEnabled = value
        binding.portField.isEnabled = value
    }

    /**
     * Checks the fields in order and stops at the first failure. Every failure uses the same error
     * string, so the toast does not say which field is wrong. It returns false after showing the
     * toast, or true when all checks pass.
     */
    private fun validateInput(
        address: String?,
        password: String?,
        serverAddress: String?,
        port: Int?
    ): Boolean {
        val error = when {
            // The address must be non-empty and match Patterns.EMAIL_ADDRESS; for example, "bob"
            // has no @ and fails here.
            address.isNullOrEmpty()
                    || !Patterns.EMAIL_ADDRESS.matcher(address).matches()
             -> String.format(getString(R.string.error_message_invalid_field))
            password.isNullOrEmpty() -> String.format(getString(R.string.error_message_invalid_field))
            serverAddress.isNullOrEmpty() -> String.format(getString(R.string.error_message_invalid_field))
            // Only presence is checked at this step, so any integer that parsed is accepted.
            port == null -> String.format(getString(R.string.error_message_invalid_field))
            else -> null
        }

        // A non-null error shows a toast and returns false. A null error skips let, so run returns
        // true.
        return error?.let {
            Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
            false
        } ?: run {
            true
        }
    }

    /**
     * The fields keep the values shown in SHOW mode. The password field stays empty, so the user
     * must type a password before validation passes.
     */
    private fun switchToEditMode() {
        setFieldsEnabled(true)
        fragmentType = ExternalAccountDetailFragmentType.EDIT
        applyTypeToButton(fragmentType)
    }

    /**
     * The password is always cleared rather than taken from the account. Nothing happens when the
     * account is null, which leaves the fields as the layout defines them.
     */
    private fun fillFields(externalAccount: ExternalAccountModelUi?) {
        externalAccount?.let {
            binding.addressField.setText(it.address)
            binding.serverAddressField.setText(it.serverAddress)
            binding.passwordField.setText("")
            binding.portField.setText(it.port.toString())
        }
    }

    /**
     * Puts the list under the key "data" as a Parcelable array, then passes it to setResult with
     * RESULT_OK. If data is null, a null array is stored.
     */
    private fun setResultAccounts(result: Resource<List<ExternalAccountModelUi>>) {
        val bundle = Bundle()
        bundle.putParcelableArray(
            "data", result.data?.toTypedArray()
        )
        setResult(Activity.RESULT_OK, bundle)
    }

    /**
     * Only SHOW changes whether the fields are enabled. ADD and EDIT change just the button's
     * label and colour.
     */
    private fun applyTypeToButton(fragmentType: ExternalAccountDetailFragmentType?) {
        when (fragmentType) {
            ExternalAccountDetailFragmentType.ADD -> {
                binding.actionButton.apply {
                    setText(R.string.menu_add)
                    setTextColor(
                        ResourcesCompat.getColor(
                            this@ExternalAccountDetailFragment.resources,
                            R.color.themecolor_button_primary_enabled, null
                        )
                    )
                }
            }
            ExternalAccountDetailFragmentType.EDIT -> {
                binding.actionButton.apply {
                    setText(R.string.external_account_edit_btn_title)
                    setTextColor(
                        ResourcesCompat.getColor(
                            this@ExternalAccountDetailFragment.resources,
                            R.color.themecolor_button_primary_enabled, null
                        )
                    )
                }
            }
            // Locks the fields and turns the button into a delete button with a different colour.
            ExternalAccountDetailFragmentType.SHOW -> {
                setFieldsEnabled(false)
                binding.actionButton.apply {
                    setText(R.string.external_account_delete_btn_title)
                    setTextColor(
                        ResourcesCompat.getColor(
                            this@ExternalAccountDetailFragment.resources,
                            R.color.themecolor_button_background_fab_empty_action, null
                        )
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Fills the fields first, then styles the button, so in SHOW mode the filled fields end up
     * disabled.
     */
    private fun refreshUi() {
        fillFields(externalAccount)
        applyTypeToButton(fragmentType)
    }

    /**
     * Returns the lateinit binding, so calling it before onCreateView throws.
     */
    override fun getBinding(): ViewDataBinding {
        return binding
    }

    /**
     * Saved state takes priority over arguments, so a screen switched to EDIT comes back in EDIT
     * after being recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Retrieve save instantiate
            fragmentType = savedInstanceState.get(ARG_SCREEN_TYPE.key) as
                    ExternalAccountDetailFragmentType?
            externalAccount = savedInstanceState.get(ARG_EXTERNAL_ACCOUNT.key) as
                    ExternalAccountModelUi?
        } else if (arguments != null) {
            // Retrieve arguments
            arguments?.let {
                // The account is read only when a mode key exists, and it may still be null.
                if (it.containsKey(ARG_SCREEN_TYPE.key)) {
                    // This is a non-null cast, so a key that is present but holds null makes it
                    // throw.
                    fragmentType = it.get(ARG_SCREEN_TYPE.key)
                            as ExternalAccountDetailFragmentType
                    externalAccount = it.get(ARG_EXTERNAL_ACCOUNT.key)
                            as ExternalAccountModelUi?
                }
            }
        }
        // Without this call, the three menu callbacks below would not be invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_external_account_detail_actions, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ScreenTracker.track("Fragment : External Account detail")
        binding =
            DataBindingUtil.inflate(
                inflater, R.layout.fragment_external_account_detail, container, false
            )
        // The view model is scoped to this fragment and built by viewModelFactory, which
        // BaseFragment supplies.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ExternalAccountViewModel::class.java)
        binding.viewModel = viewModel
        return binding.root
    }

    /**
     * Hides the edit item itself and switches to EDIT mode. Returning true tells the menu the
     * event was handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_external_account_detail_edit) {
            item.isVisible = false
            switchToEditMode()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The edit item is visible only in SHOW mode. A null mode, ADD or EDIT all hide it.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val editItem = menu.findItem(R.id.action_external_account_detail_edit)
        when (fragmentType) {
            ExternalAccountDetailFragmentType.SHOW -> editItem.isVisible = true
            else -> editItem.isVisible = false
        }
    }

    /**
     * Stores exactly the two values that onCreate reads back, under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(ARG_SCREEN_TYPE.key, fragmentType)
        outState.putParcelable(ARG_EXTERNAL_ACCOUNT.key, externalAccount)
    }

    /**
     * The title is set and the observers are wired before refreshUi fills the fields from the
     * loaded state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.account_parameters)
        setupObservers()
        refreshUi()
    }

}
