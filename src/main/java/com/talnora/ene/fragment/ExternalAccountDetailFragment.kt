/*
 * Shows a form for one external mail account and lets the user create, edit or delete it. The mode
 * and the account are read in onCreate, from saved state if there is any and from the arguments
 * otherwise, and both are written back in onSaveInstanceState. onViewCreated fills the form,
 * labels the single button for the current mode and wires its click to the matching view model
 * call. Three LiveData observers react to LOADING, SUCCESS and ERROR by toggling the progress bar
 * and the inputs, and on success they pass the returned account list to handleResult. The edit
 * menu item shows only in SHOW mode, and tapping it switches the screen to EDIT.
 */
package com.talnora.ene.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import app.attachment.ExternalAccountViewModel
import app.mail.ArgumentKey
import app.mail.LoadState
import app.mail.Resource
import app.mail.ServerErrorException
import app.mail.ViewUtils
import app.ui.binding.ExternalAccountBindingBase
import app.utils.CrashLogger

import com.talnora.ene.R
import com.talnora.ene.activity.SettingsActivity
import com.talnora.ene.model.modelUi.ExternalAccountModelUi

class ExternalAccountDetailFragment : BaseNavFragment() {
    /**
     * Assigned in onCreateView, and every handler below reads it, so none of them may run before
     * the view is inflated.
     */
    private lateinit var binding: ExternalAccountBindingBase
    private lateinit var viewModel: ExternalAccountViewModel

    /**
     * The current mode, which can change from SHOW to EDIT at runtime. When it is null the button
     * does nothing, the edit item stays hidden and applyScreenTitle changes nothing.
     */
    private var screenType: ExternalAccountDetailFragmentType? = null
    /**
     * May be null. In that case fillForm leaves the fields as inflated, and update or delete are
     * sent a null id.
     */
    private var externalAccount: ExternalAccountModelUi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over the arguments, so a switch to EDIT survives recreation,
        // because onSaveInstanceState stores the current mode.
        if (savedInstanceState != null) {
            screenType = savedInstanceState.get(ArgumentKey.ARG_SCREEN_TYPE.key) as ExternalAccountDetailFragmentType?
            externalAccount = savedInstanceState.get(ArgumentKey.ARG_EXTERNAL_ACCOUNT.key) as ExternalAccountModelUi?
        } else {
            // Both values are read only when the screen type key is present. An account passed
            // without a type is ignored and both fields stay null.
            arguments?.let { args ->
                if (args.containsKey(ArgumentKey.ARG_SCREEN_TYPE.key)) {
                    screenType = args.get(ArgumentKey.ARG_SCREEN_TYPE.key) as ExternalAccountDetailFragmentType
                    externalAccount = args.get(ArgumentKey.ARG_EXTERNAL_ACCOUNT.key) as ExternalAccountModelUi?
                }
            }
        }
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        CrashLogger.logMessage("Fragment : External Account detail")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_external_account_detail, container, false)
        // Scoped to this fragment, so the view model and its LiveData outlast view recreation but
        // not the fragment itself.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ExternalAccountViewModel::class.java)
        binding.setViewModel(viewModel)

        setupInsets()

        return binding.root
    }

    override fun getBinding(): ViewDataBinding {
        return binding
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_external_account_detail_actions, menu)
    }

    // Handle toolbar menu clicks
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_external_account_detail_edit -> {
                // Hidden right away, because the menu may not be prepared again before the user
                // looks at it. onPrepareOptionsMenu also hides it once the mode is EDIT.
                item.isVisible = false

                switchToEditMode()

                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val funcItem = menu.findItem(R.id.action_external_account_detail_edit)

        // Editing can only be entered from SHOW. ADD, EDIT and a null mode all hide the item.
        when (screenType) {
            ExternalAccountDetailFragmentType.ADD -> {
                funcItem.isVisible = false
            }
            ExternalAccountDetailFragmentType.EDIT -> {
                funcItem.isVisible = false
            }
            ExternalAccountDetailFragmentType.SHOW -> {
                funcItem.isVisible = true
            }
            else -> {
                funcItem.isVisible = false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable(ArgumentKey.ARG_SCREEN_TYPE.key, screenType)
        outState.putParcelable(ArgumentKey.ARG_EXTERNAL_ACCOUNT.key, externalAccount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as SettingsActivity).setToolbarTitle(getString(R.string.account_parameters))
        observeViewModel()
        refreshForm()
    }

    private fun switchToEditMode() {
        // Must come before the mode change, because applyScreenTitle only re-enables nothing
        // itself: its EDIT branch only relabels the button.
        setFormEnabled(true)

        screenType = ExternalAccountDetailFragmentType.EDIT
        applyScreenTitle(screenType)
    }

    private fun fillForm(externalAccount: ExternalAccountModelUi?)
    {
        if (externalAccount != null)
        {
            with(binding)
            {
                usernameEditText.setText(externalAccount.address)
                imapEditText.setText(externalAccount.serverAddress)
                // The password is never prefilled, so in EDIT mode the user must type it again:
                // validateInput rejects an empty password.
                passwordEditText.setText("")
                // The number is shown as text and read back with toIntOrNull on submit.
                portEditText.setText(externalAccount.port.toString())
            }
        }
    }

    // Return result
    private fun returnResult(resource: Resource<*>)
    {
        val returnBundle = Bundle()
        // Packs the view model's result as an array under the key "data". A null list is stored as
        // null.
        returnBundle.putParcelableArray("data", (resource.data as List<ExternalAccountModelUi>?)?.toTypedArray())
        handleResult(Activity.RESULT_OK, returnBundle)
    }

    /**
     * Despite the name, it sets the submit button's label and colour. Only SHOW also locks the
     * inputs; ADD and EDIT leave the enabled state as it is.
     */
    private fun applyScreenTitle(screenType: ExternalAccountDetailFragmentType?)
    {
        when (screenType) {
            ExternalAccountDetailFragmentType.ADD -> {
                binding.externalAccountButton.run {
                    setText(R.string.menu_add)
                    setTextColor(ResourcesCompat.getColor(this@ExternalAccountDetailFragment.resources, R.color.colorAccent, null))
                }
            }
            ExternalAccountDetailFragmentType.EDIT -> {
                binding.externalAccountButton.run {
                    setText(R.string.external_account_edit_btn_title)
                    setTextColor(ResourcesCompat.getColor(this@ExternalAccountDetailFragment.resources, R.color.colorAccent, null))
                }
            }
            ExternalAccountDetailFragmentType.SHOW -> {
                setFormEnabled(false)

                binding.externalAccountButton.run {
                    setText(R.string.external_account_delete_btn_title)
                    setTextColor(ResourcesCompat.getColor(this@ExternalAccountDetailFragment.resources, R.color.themecolor_delete, null))
                }
            }
            null -> {}
        }
    }

    private fun refreshForm()
    {
        // Runs on every onViewCreated, so a recreated view shows the saved account and mode again.
        fillForm(externalAccount)
        applyScreenTitle(screenType)
    }

    private fun setupInsets()
    {
        // Insets are applied to the scroll view only, not to the whole root.
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { view, insets ->
            applyWindowInsets(view, insets)
        }
    }

    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat
    {
        // Get insets as compat
        val compatInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

        // Set padding
        view.setPadding(compatInsets.left,
            view.paddingTop, compatInsets.right, compatInsets.bottom)

        // Returning CONSUMED stops the insets from being passed on to the scroll view's children.
        return WindowInsetsCompat.CONSUMED
    }

    private fun observeViewModel()
    {
        // Submit button click
        binding.externalAccountButton.setOnClickListener { view ->
            run {
                val username = binding.usernameEditText.text.toString()
                val password = binding.passwordEditText.text.toString()
                val smtp = binding.imapEditText.text.toString()
                // A blank or non-numeric port becomes null, so "993" gives 993 and "abc" gives
                // null, which validateInput then rejects. The port!! calls below run only after
                // validateInput has returned true.
                val port = binding.portEditText.text.toString().toIntOrNull()

                when (screenType) {
                    ExternalAccountDetailFragmentType.ADD -> {
                        if (validateInput(username, password, smtp, port))
                            viewModel.addAccount(username, password, smtp, port!!)
                    }
                    ExternalAccountDetailFragmentType.EDIT -> {
                        if (validateInput(username, password, smtp, port))
                            // The account's current address is sent along with the new username,
                            // next to the id.
                            viewModel.updateAccount(externalAccount?.id, username, password, smtp, port!!, externalAccount?.address)
                    }
                    ExternalAccountDetailFragmentType.SHOW -> {
                        // Delete skips validation and uses only the id.
                        viewModel.deleteAccount(externalAccount?.id)
                    }
                    null -> {}
                }
            }
        }

        // Create result
        viewModel.addResultLiveData.observe(viewLifecycleOwner) { result ->
            handleCreateResult(this, result)
        }

        // Update result
        viewModel.updateResultLiveData.observe(viewLifecycleOwner) { result ->
            handleUpdateResult(this, result)
        }

        // Delete result
        viewModel.deleteResultLiveData.observe(viewLifecycleOwner) { result ->
            handleDeleteResult(this, result)
        }
    }

    /**
     * LOADING disables the inputs and ERROR enables them again. SUCCESS hides the progress bar but
     * leaves the inputs disabled, then hands the result back.
     */
    private fun handleCreateResult(activity: ExternalAccountDetailFragment, result: Resource<*>): Unit
    {
        when(result.status) {
            LoadState.SUCCESS -> {
                // Display success
                binding.progressBar.visibility = View.GONE
                Toast.makeText(requireContext(), R.string.settings_external_accounts_account_created, Toast.LENGTH_SHORT).show()

                returnResult(result)
            }
            LoadState.LOADING -> {
                binding.progressBar.visibility = View.VISIBLE
                setFormEnabled(false)
            }
            LoadState.ERROR  -> {
                // A server error with a non-zero message id shows that message. A messageId of 0,
                // or a null error, falls back to the generic create failure text.
                val error = (result.error as ServerErrorException?)?.error

                if (error != null && error.messageId != 0) // Server error
                    Toast.makeText(requireContext(), error.messageId, Toast.LENGTH_SHORT).show()
                else // Other error
                    Toast.makeText(requireContext(), R.string.external_accounts_error_create, Toast.LENGTH_SHORT).show()

                binding.progressBar.visibility = View.GONE
                setFormEnabled(true)
            }
        }
    }

    /**
     * Follows the same state flow as handleCreateResult, with update-specific texts.
     */
    private fun handleUpdateResult(activity: ExternalAccountDetailFragment, result: Resource<*>): Unit
    {
        when(result.status) {
            LoadState.SUCCESS -> {
                // Display success
                binding.progressBar.visibility = View.GONE
                Toast.makeText(requireContext(), R.string.settings_external_accounts_account_updated, Toast.LENGTH_SHORT).show()

                returnResult(result)
            }
            LoadState.LOADING -> {
                binding.progressBar.visibility = View.VISIBLE
                setFormEnabled(false)
            }
            LoadState.ERROR  -> {
                val error = (result.error as ServerErrorException?)?.error

                // The server's message takes priority, with the same zero-id fallback as in
                // create.
                if (error != null && error.messageId != 0) // Server error
                    Toast.makeText(requireContext(), error.messageId, Toast.LENGTH_SHORT).show()
                else // Other error
                    Toast.makeText(requireContext(), R.string.external_accounts_error_update, Toast.LENGTH_SHORT).show()

                binding.progressBar.visibility = View.GONE
                setFormEnabled(true)
            }
        }
    }

    /**
     * Unlike create and update, an error always shows the general message and never reads a server
     * error.
     */
    private fun handleDeleteResult(activity: ExternalAccountDetailFragment, result: Resource<*>): Unit
    {
        when(result.status) {
            LoadState.SUCCESS -> {
                // Display success
                binding.progressBar.visibility = View.GONE
                Toast.makeText(requireContext(), R.string.settings_external_accounts_account_deleted, Toast.LENGTH_SHORT).show()

                returnResult(result)
            }
            LoadState.LOADING -> {
                binding.progressBar.visibility = View.VISIBLE
                setFormEnabled(false)
            }
            LoadState.ERROR  -> {
                // Display error
                Toast.makeText(requireContext(), R.string.general_error, Toast.LENGTH_SHORT).show()
                binding.progressBar.visibility = View.GONE
                setFormEnabled(true)
            }
        }
    }

    /**
     * Only the four inputs are toggled. The submit button stays clickable in every state.
     */
    private fun setFormEnabled(isActivated: Boolean)
    {
        with(binding) {
            usernameEditText.isEnabled = isActivated
            imapEditText.isEnabled = isActivated
            passwordEditText.isEnabled = isActivated
            portEditText.isEnabled = isActivated
        }
    }

    /**
     * Validate the inputs.
     *
     * @return true if the form is correctly filled, false otherwise.
     */
    private fun validateInput(username: String?, password: String?, imap: String?, port: Int?): Boolean
    {
        // Every failure produces the same message, so the user is not told which field is wrong.
        var errorMessage: String? = null

        // Base form validation
        if (ViewUtils.isValidEmail(username)) {
            if (password.isNullOrEmpty() || imap.isNullOrEmpty() || port == null)
                errorMessage = String.format(getString(R.string.error_message_invalid_field))
        } else {
            errorMessage = String.format(getString(R.string.error_message_invalid_field))
        }

        // Shows the message and reports failure, so the caller skips the view model request.
        if (errorMessage != null) {
            Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    companion object {
        const val FORM_ROW_COUNT = 8
    }
}
