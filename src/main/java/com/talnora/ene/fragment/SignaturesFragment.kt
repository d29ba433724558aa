/*
 * Lists signatures in a settings screen. It feeds the view model's signature list into a
 * RecyclerView adapter and shows its error messages as snackbars. onCreateView inflates the
 * binding and obtains the view model, then onViewCreated wires the adapter and observers through
 * setupViews. Adding or tapping a signature opens the detail screen with request code 11 when
 * connected. A result flagged "request_key_signature_updated" reloads signatures from the
 * database, either immediately or, if the view model does not exist yet, once setupViews runs.
 */
package com.talnora.ene.fragment

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.attachment.SignaturesViewModel
import app.mail.ConnectivityChecker
import app.mail.asNonNullLiveData
import app.mail.observeNonNull
import app.result.ResultData
import app.result.ResultListener
import app.ui.binding.SignaturesListBinding
import app.utils.CrashLogger
import com.talnora.ene.R
import com.talnora.ene.activity.SettingsActivity
import com.talnora.ene.model.response.SignatureEntity
import mail.list.SignatureViewModel
import mail.list.SignaturesAdapter

class SignaturesFragment : BaseNavFragment(), SignatureViewModel, ResultListener {
    companion object

    /**
     * Set by onResult when an updated-signature result arrives before viewModel is assigned;
     * setupViews consumes it, so the deferred reload runs once.
     */
    private var pendingRefresh = false

    private lateinit var binding: SignaturesListBinding

    private lateinit var viewModel: SignaturesViewModel

    override fun getBinding(): ViewDataBinding {
        return binding
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.signaturesList) { view, windowInsets ->
            applyWindowInsets(view, windowInsets)
        }
    }

    /**
     * Takes the combined keyboard and system bar insets so the last rows stay reachable above the
     * keyboard or navigation bar, with the left and right insets applied as margins. Returning
     * CONSUMED stops these insets from being passed on to child views.
     */
    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.systemBars())
        view.updatePadding(bottom = insets.bottom)
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            rightMargin = insets.right
            leftMargin = insets.left
        }
        return WindowInsetsCompat.CONSUMED
    }

    private fun setupViews() {
        val enabled = viewModel.enabled
        // The adapter starts with an empty list, and the signatures observer below replaces its
        // contents; the enabled value is read only once, here.
        val listAdapter = SignaturesAdapter(this, enabled, emptyList<SignatureEntity>())
        binding.signaturesList.adapter = listAdapter
        binding.signaturesList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // Observers are bound to viewLifecycleOwner so they stop when the view is destroyed; a
        // null list is submitted as empty.
        viewModel.signatures.asNonNullLiveData().observeNonNull(viewLifecycleOwner) { result ->
            submitList(listAdapter, result.orEmpty())
        }

        viewModel.errorMessage.asNonNullLiveData().observeNonNull(viewLifecycleOwner) { msg ->
            msg?.let { showError(it) }
        }
        // apply deferred refresh triggered before viewModel was initialized
        if (pendingRefresh) {
            // Cleared before loading so that a later call of setupViews does not reload again for
            // the same result.
            pendingRefresh = false
            viewModel.loadSignaturesFromDb()
        }
    }

    private fun submitList(listAdapter: SignaturesAdapter, result: List<*>) {
        listAdapter.submitList(result)
    }

    private fun showError(msg: Int) {
        showErrorSnackbarRes(msg)
    }

    override fun onCheckedChanged(checked: Boolean) {
        viewModel.setEnabled(checked)
    }

    override fun onResult(result: ResultData) {
        // 11 is the request code both navigateWithResult calls use, so only results coming back
        // from the detail screen are handled.
        if (result.requestCode == 11 ) {
            val args = result.data
            if (args != null && args.getBoolean("request_key_signature_updated", false)) {
                // If ViewModel has been initialized, directly refresh; otherwise defer until onViewCreated
                if (this::viewModel.isInitialized) {
                    viewModel.loadSignaturesFromDb()
                } else {
                    pendingRefresh = true
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_add_item, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashLogger.logMessage("Fragment : Signatures")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_signatures, container, false)
        // viewModel must be assigned here, before onViewCreated calls setupViews, which reads it;
        // onResult checks isInitialized for the same reason.
        viewModel = ViewModelProvider(this, viewModelFactory)[SignaturesViewModel::class.java]

        binding.setListViewModel(viewModel)

        setupWindowInsets()

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                context?.let {
                    // Adding needs connectivity; when there is no context nothing happens, yet the
                    // item is still reported as handled.
                    if (ConnectivityChecker(it).isConnected()) {
                        // Passes 0L and false where onItemClick passes the tapped entity's signId
                        // and signDefault.
                        navigateWithResult(
                            11,
                            ActionSignaturesFragmentDirections.actionSignaturesToSignatureDetail(
                                0L,
                                false
                            )
                        )
                    } else {
                        showErrorSnackbarRes(R.string.error_signature_unavailable)
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This cast throws if the fragment is hosted by any activity other than SettingsActivity.
        val activity = activity as SettingsActivity
        activity.setToolbarTitle(getString(R.string.label_signatures))

        setupViews()
    }

    override fun onItemClick(item: Any?) {
        context?.let {
            // Being offline and receiving an item that is not a SignatureEntity both end in the
            // same unavailable snackbar.
            if (ConnectivityChecker(it).isConnected() && item is SignatureEntity) {
                navigateWithResult(
                    11,
                    ActionSignaturesFragmentDirections.actionSignaturesToSignatureDetail(
                        item.signId,
                        item.signDefault
                    )
                )
            } else {
                showErrorSnackbarRes(R.string.error_signature_unavailable)
            }
        }
    }
}
