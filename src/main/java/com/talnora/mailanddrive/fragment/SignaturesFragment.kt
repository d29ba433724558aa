/*
 * Lists the user's signatures and opens the edit screen to add or change one, but only while the
 * device is online. onCreateView builds the binding and the view model. onViewCreated then calls
 * setupList, which feeds the adapter from the view model's signatures and shows its errors. When
 * the edit screen reports an update, onFragmentResult refreshes the list; if the view model does
 * not exist yet, it sets pendingRefresh, which setupList consumes.
 */
package com.talnora.mailanddrive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import cf.SignaturesViewModel
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.model.response.SignatureEntity
import ue.NetworkUtils
import ue.nonNull
import ue.subscribe
import ve.SignaturesAdapter
import ve.SignaturesAdapterListener
import xe.ScreenTracker
import yd.FragmentSignaturesBinding
import ze.FragmentResult
import ze.FragmentResultListener

class SignaturesFragment : BaseFragment(), SignaturesAdapterListener, FragmentResultListener {

    private lateinit var binding: FragmentSignaturesBinding
    private lateinit var viewModel: SignaturesViewModel

    // Set when a refresh is requested before the view model exists
    private var pendingRefresh: Boolean = false

    /**
     * Forwards to the lateinit view model, so calling it before onCreateView throws.
     */
    override fun setLoading(loading: Boolean) {
        viewModel.setLoading(loading)
    }

    override fun getBinding(): ViewDataBinding {
        return binding
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_add_item, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ScreenTracker.trackScreen(
            SCREEN_TAG
        )
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_signatures,
            container,
            false
        )
        // Scoped to this fragment, so the same view model is reused when only the view is
        // recreated.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SignaturesViewModel::class.java)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getActivity()?.setTitle(R.string.label_signatures)
        setupList()
    }

    override fun onFragmentResult(result: FragmentResult) {
        when (result.requestCode) {
            REQUEST_CODE_EDIT_SIGNATURE -> {
                val bundle: Bundle? = result.data
                // Comparing with true means a null bundle or a missing key counts as not updated.
                if (bundle?.getBoolean("request_key_signature_updated", false) == true) {
                    if (::viewModel.isInitialized) {
                        viewModel.refresh()
                    } else {
                        pendingRefresh = true
                    }
                }
            }
        }
    }

    private fun setupList() {
        // The adapter starts empty; the signatures observer fills it.
        val adapter = SignaturesAdapter(
            this,
            viewModel.loading,
            listOf()
        )
        binding.signaturesList.adapter = adapter
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between rows.
        binding.signaturesList.addItemDecoration(
            DividerItemDecoration(
                getContext(),
                1
            )
        )
        // The view's lifecycle owner is passed, so each new view hooks its own adapter to the
        // stream.
        viewModel.signatures.nonNull().subscribe(
            viewLifecycleOwner,
            SignatureListObserver(
                adapter
            )
        )
        viewModel.errors.nonNull().subscribe(
            viewLifecycleOwner,
            { code ->
                showError(code)
            }
        )
        // The flag is cleared before refreshing, so a deferred refresh runs only once.
        if (pendingRefresh) {
            pendingRefresh = false
            viewModel.refresh()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                context?.let { c ->
                    if (NetworkUtils.isConnected(c)) {
                        // The add action passes id 0 and false for the default flag, whereas a
                        // selected item passes its own values.
                        openForResult(
                            REQUEST_CODE_EDIT_SIGNATURE,
                            EditSignatureFragment.createArguments(
                                0L,
                                false
                            )
                        )
                    } else {
                        showError(R.string.error_signature_unavailable)
                    }
                }
                // Returns true even when offline or without a context, so the click always counts
                // as handled.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSignatureSelected(item: Any?) {
        // Without a context nothing happens. Being offline and receiving an item that is not a
        // SignatureEntity both show the same error.
        context?.let { c ->
            if (NetworkUtils.isConnected(c) && item is SignatureEntity) {
                openForResult(
                    REQUEST_CODE_EDIT_SIGNATURE,
                    EditSignatureFragment.createArguments(
                        item.signId,
                        item.signDefault
                    )
                )
            } else {
                showError(R.string.error_signature_unavailable)
            }
        }
    }

    companion object {
        private const val SCREEN_TAG: String = "Fragment : Signatures"
        /**
         * Results from the edit screen carry this code, and onFragmentResult ignores every other
         * code.
         */
        private const val REQUEST_CODE_EDIT_SIGNATURE: Int = 11
    }
}
