/*
 * Shows a dialog for creating a folder and lets the user pick a parent from the existing folders,
 * optionally preloading a folder from the "extra_hint" argument. onCreateView inflates the binding
 * and gets the fragment-scoped CreateFolderViewModel. onViewCreated finds the result callback,
 * subscribes to the view model's LiveData and installs an adapter that starts empty. A created
 * folder reports 0 to the callback, sends an intent to the target fragment and dismisses the
 * dialog. A failed creation or a close reports 1.
 */
package com.talnora.ene.fragment

import dagger.android.support.AndroidSupportInjection
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.attachment.CreateFolderViewModel
import app.mail.ViewUtils
import app.mail.asNonNullLiveData
import app.sheet.FolderCreationCallback
import app.ui.SpinnerDialogFragment
import app.ui.binding.ContactListFragmentBindingBase
import app.utils.CrashLogger
import app.utils.dismissIfAdded
import app.utils.dismissSnackbar
import app.utils.styleSnackbar
import com.google.android.material.snackbar.Snackbar
import com.talnora.ene.R
import com.talnora.ene.model.modelUi.CreateFolder
import com.talnora.ene.model.modelUi.FolderModelUi
import builder.intent
import mail.list.ActionCallback
import mail.list.FolderCreateAdapter
import javax.inject.Inject

class CreateFolderDialogFragment : DialogFragment(), ActionCallback {
    /**
     * Injected in onAttach and needed by onCreateView to build the view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var binding: ContactListFragmentBindingBase
    private lateinit var viewModelFolder: CreateFolderViewModel
    /**
     * Holds the spinner only while isLoading is true; cleared when loading ends and in onDestroy.
     */
    private var loadingDialog: SpinnerDialogFragment? = null
    /**
     * Stays null when no HomeFragment implementing FolderCreationCallback is found, and then no
     * result codes are reported.
     */
    private var callback: FolderCreationCallback? = null

    companion object {
        fun newInstance(
            targetFunctionalName: String? = null
        ): CreateFolderDialogFragment {
            return CreateFolderDialogFragment().apply {
                arguments = Bundle().apply {
                    // A null name is stored as a null value, and onCreateView then skips the
                    // preload.
                    putString("extra_hint", targetFunctionalName)
                }
                setStyle(STYLE_NO_TITLE, R.style.CreateFolderDialogTheme)
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach means viewModelFactory is set before any later lifecycle
        // callback reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        CrashLogger.logMessage("DialogFragment : CreateFolderDialogFragment")

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_create_folder_dialog,
            container,
            false
        )

        // Scoped to this fragment, so the same view model is returned when the view is recreated.
        viewModelFolder = ViewModelProvider(this, viewModelFactory)[CreateFolderViewModel::class.java]
        val extra = arguments?.getString("extra_hint")// Extra retrieve
        if (extra != null)
            viewModelFolder.loadFolderByFunctionalName(extra)

        binding.setViewModel(viewModelFolder)
        binding.setFragment(this)
        // Binding to the view lifecycle stops bound LiveData updates once the view is destroyed.
        binding.setLifecycleOwner(this.viewLifecycleOwner)

        return binding.root
    }

    override fun onDestroy() {
        // Removes a spinner still shown when the fragment is destroyed during loading.
        loadingDialog?.dismissIfAdded()
        loadingDialog = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first HomeFragment in the parent manager is considered, and the safe cast
        // yields null if it does not implement the callback.
        callback = parentFragmentManager.fragments.firstOrNull { it is HomeFragment }
            as? FolderCreationCallback
        observeViewModel()
        // The observers above use this fragment as owner, and LiveData delivers only once the
        // owner is started, which comes after this adapter is attached.
        val adapter = FolderCreateAdapter(this, viewModelFolder, emptyList())
        binding.recyclerView.setAdapter(adapter)
    }

    private fun observeViewModel() {
        viewModelFolder.createdFolder.observe(
            this,
            androidx.lifecycle.Observer { onFolderCreated(it) }
        )

        viewModelFolder.errorMessage.observe(
            this,
            androidx.lifecycle.Observer { showSnackbar(it) }
        )

        viewModelFolder.userFolders.observe(
            this,
            androidx.lifecycle.Observer { updateFolderList(it) }
        )

        viewModelFolder.selectingParent.observe(
            this,
            androidx.lifecycle.Observer { isSelecting ->
                applyTouchBlock(isSelecting)
            }
        )

        // The loading observer is registered only when an activity is attached, because the
        // spinner is shown in that activity's fragment manager.
        activity?.let { safeAct ->
            viewModelFolder.isLoading.asNonNullLiveData().observe(
                this,
                androidx.lifecycle.Observer { toggleLoadingDialog(
                    safeAct,
                    it
                ) }
            )
        }
    }

    private fun applyTouchBlock(isSelecting: Boolean?) {
        // True lets touches through so a parent can be picked. False scrolls to the top and
        // swallows every touch. A null value throws.
        when (isSelecting) {
            // Lets touch events through to the list
            true -> binding.recyclerView.setOnTouchListener { _, _ -> false }
            false -> {
                binding.recyclerView.smoothScrollToPosition(0)

                // Consumes all touch events
                binding.recyclerView.setOnTouchListener { _, _ -> true }
            }
            null -> throw NoWhenBranchMatchedException()
        }
        // Rebinds every row so items reflect the new selecting state.
        refreshAdapter()  // Common refresh
    }

    private fun toggleLoadingDialog(activity: FragmentActivity, isLoading: Boolean) {
        if (isLoading) {
            // The spinner cannot be cancelled by the user and is closed only when isLoading turns
            // false or the fragment is destroyed.
            loadingDialog = SpinnerDialogFragment().apply {
                isCancelable = false
            }
            loadingDialog?.show(activity.supportFragmentManager, "LoadingDialog")
        } else {
            loadingDialog?.dismissIfAdded()
            loadingDialog = null
        }
    }

    private fun onFolderCreated(createdFolder: CreateFolder?) {
        if (createdFolder != null){
            // 0 signals success to the callback; 1 is used for failure and for closing.
            callback?.onFolderCreationResult(0)
            // The target fragment receives returnCode 18 with the created folder's functional name
            // and name, under the request code set with it.
            targetFragment?.let { fragment ->
                val intent = intent {
                    putExtra("returnCode", 18)
                    putExtra("functionalName", createdFolder.functionName)
                    putExtra("name", createdFolder.name)
                }
                fragment.onActivityResult(
                    targetRequestCode,
                    android.app.Activity.RESULT_OK,
                    intent
                )
            }
            dismissIfAdded()
        } else {
            callback?.onFolderCreationResult(1)
        }
    }
    fun closeDialog() {
        // Hides the keyboard from the input field before the dialog goes away.
        ViewUtils.hideKeyboard(binding.inputField, activity)
        callback?.onFolderCreationResult(1)
        dismissIfAdded()
    }

    private fun showSnackbar(errorResId: Int) {
        val snackBar = Snackbar.make(binding.root, errorResId, Snackbar.LENGTH_SHORT)
        snackBar.dismissSnackbar()
        styleSnackbar(snackBar)
        snackBar.show()
    }
    /**
     * A function to update the folder list in the RecyclerView based on the provided list of user folders.
     * Only folders with a depth below 3 are kept; if none remain, the UI is left unchanged.
     * @param list A list of FolderModelUi objects representing the user's folders
     * */
    private fun updateFolderList(list: List<FolderModelUi>) {
        // With depths 0, 2, 3 and 1, the kept list holds the folders of depth 0, 2 and 1.
        val newList = mutableListOf<FolderModelUi>()
        for( i in list ) {
            if ( i.depth < 3 ) {
                newList.add(i)
            }
        }
        // An empty or all-deep list leaves the previously shown items in place.
        if (newList.isEmpty()) return
        // The cast relies on the FolderCreateAdapter installed in onViewCreated.
        val adapter = binding.recyclerView.adapter as FolderCreateAdapter
        adapter.clear()
        adapter.addItems(items = newList)
        adapter.notifyDataSetChanged()

    }
    private fun refreshAdapter() {
        val adapter = binding.recyclerView.adapter as FolderCreateAdapter
        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(item: Any?) {
        if(item != null){
            // Null clicks are ignored; any other item must be a FolderModelUi or the cast throws.
            viewModelFolder.selectedFatherFolder.postValue(item as FolderModelUi)
            refreshAdapter()
        }
    }
}
