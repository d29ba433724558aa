/*
 * Fragment that lists external accounts from its view model in a RecyclerView and switches between
 * a progress bar, an empty state and the list according to each resource status. Tapping a row
 * opens the detail screen in SHOW mode, and the add menu action opens it in ADD mode. Both
 * navigations use one request code, and any result returned with that code makes the view model
 * reload. The binding is set in onCreateView, and setupView runs later in onViewCreated, when the
 * binding already exists.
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
import cf.ExternalAccountsViewModel
import com.laposte.lapostenet.R
import ue.Status
import ve.ExternalAccountsAdapter
import xe.ScreenTracker
import yd.FragmentExternalAccountsBinding
import ze.FragmentResult
import ze.FragmentResultListener

class ExternalAccountsFragment : BaseFragment(), FragmentResultListener {

    private lateinit var binding : FragmentExternalAccountsBinding

    /**
     * Created lazily on first access, which first happens in onCreateView through getViewModel.
     */
    private val viewModel: ExternalAccountsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory()).get(ExternalAccountsViewModel::class.java)
    }

    /**
     * The adapter is built when the fragment is constructed; its click callback receives the
     * tapped row's UI model and passes it to the detail screen in SHOW mode.
     */
    private val adapter = ExternalAccountsAdapter{ externalAccountModelUi ->
        val args = ExternalAccountDetailArgs.create(ExternalAccountDetailFragmentType.SHOW, externalAccountModelUi)

        this@ExternalAccountsFragment.navigateForResult(
            REQUEST_CODE_EXTERNAL_ACCOUNT_DETAIL,
            args)
    }

    override fun getBinding(): ViewDataBinding {
        return binding
    }

    override fun onFragmentResult(result: FragmentResult) {
        // Only results from the detail screen trigger a reload; results with any other request
        // code are ignored.
        if(result.requestCode == REQUEST_CODE_EXTERNAL_ACCOUNT_DETAIL){
            getViewModel().reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call the fragment's options menu is not created, so the add action would
        // not appear.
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
        ScreenTracker.track("Fragment : External Accounts")
        // DataBinding
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_external_accounts,
            container,
            false
        )

        binding.viewModel = getViewModel()

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_add) {
            // The limit counts the rows currently in the adapter, so with five accounts displayed,
            // tapping add shows an error message instead of navigating.
            if (adapter.itemCount >= 5) {
                val message = getString(R.string.external_accounts_error_max_limit)
                showMessage(message)
            } else {
                navigateForResult(
                    REQUEST_CODE_EXTERNAL_ACCOUNT_DETAIL,
                    ExternalAccountDetailArgs.create(ExternalAccountDetailFragmentType.ADD, null)
                )
            }
            // The add action counts as handled whether it navigated or showed the limit message.
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.settings_external_accounts)

        setupView()
    }

    private fun getViewModel(): ExternalAccountsViewModel {
        return viewModel
    }

    private fun setupView() {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // callbacks never touch a stale binding.
        getViewModel().accounts.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                // ERROR is handled like SUCCESS: the progress bar is hidden, and any data the
                // resource still carries is shown; otherwise the empty state appears.
                Status.SUCCESS, Status.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    if (!resource.data.isNullOrEmpty()) {
                        binding.emptyState.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                        adapter.setItems(resource.data ?: listOf())
                    } else {
                        binding.emptyState.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.GONE
                    }
                }
                Status.LOADING -> binding.progressBar.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * SHOW and ADD navigations share this code, so onFragmentResult handles results from both.
         */
        private const val REQUEST_CODE_EXTERNAL_ACCOUNT_DETAIL = 29
    }
}
