/*
 * Shows a bottom sheet that asks whether the user is satisfied, passes each button press to
 * IarBottomSheetViewModel, and reacts to that view model's boolean LiveData. Dagger injects the
 * factory in onAttach, onCreateView inflates the binding and creates the view model, and
 * onViewCreated wires the buttons and observers, so these steps depend on that order. A "not
 * satisfied" event swaps this sheet for IarFeedbackDialogFragment, and a "satisfied" event asks
 * the view model to launch the in-app review. The later button and a cancel both report a deferred
 * answer.
 */
package iar.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.attachment.IarBottomSheetViewModel
import app.ui.binding.ThreeButtonBarBinding
import app.utils.CrashLogger
import app.utils.dismissIfAdded
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talnora.ene.R
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import app.utils.hideKeyboard

class IarBottomSheetDialogFragment : BottomSheetDialogFragment(), DialogInterface.OnShowListener,
    DialogInterface.OnCancelListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in onCreateView. Click handlers and observers read it, so using them before the
     * view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: IarBottomSheetViewModel
    lateinit var binding: ThreeButtonBarBinding

    private fun bindClickListeners() {
        binding.positiveButton.setOnClickListener { onSatisfiedClicked(it) }
        binding.negativeButton.setOnClickListener { onNotSatisfiedClicked(it) }
        binding.neutralButton.setOnClickListener { onLaterClicked(it) }
    }

    private fun onSatisfiedClicked(view: View) {
        viewModel.onSatisfied()
    }

    private fun onNotSatisfiedClicked(view: View) {
        viewModel.onNotSatisfied()
    }

    private fun onLaterClicked(view: View) {
        viewModel.onSatisfactionLater()
        // The sheet closes here without waiting for completedState, so the later button closes it
        // even if the view model emits nothing.
        dismissIfAdded()
    }

    private fun observeViewModel() {
        with(viewModel) {
            // The fragment, not viewLifecycleOwner, owns these observers, so they stay registered
            // until the fragment itself is destroyed. Each callback acts only on true and ignores
            // false.
            notSatisfiedState.observe(this@IarBottomSheetDialogFragment, ::showFeedbackSheet)
            satisfiedState.observe(this@IarBottomSheetDialogFragment, ::requestReview)
            loadingState.observe(this@IarBottomSheetDialogFragment, ::showTerminalToast)
            completedState.observe(this@IarBottomSheetDialogFragment, ::dismissOnEvent)
        }
    }

    private fun showFeedbackSheet(b: Boolean) {
        if (b) {
            // The keyboard is hidden before the feedback sheet opens so that it does not stay over
            // the new sheet.
            requireActivity().hideKeyboard()
            // The not satisfied user is offered the feedback sheet in place of this one.
            IarFeedbackDialogFragment().show(parentFragmentManager, "iarFeedbackDialogFragment")
            // The feedback sheet is shown on the parent manager before this sheet is dismissed, so
            // the sheet that replaces it does not depend on this fragment staying attached.
            dismissIfAdded()
        }
    }

    private fun requestReview(b: Boolean) {
        // activity is null once the fragment is detached, and then the review request is skipped
        // without any error.
        if (b) activity?.let { viewModel.launchInAppReview(it) }
    }

    private fun showTerminalToast(b: Boolean) {
        if (b) showToast(R.string.str_in_app_review_dialog_terminal)
    }

    private fun dismissOnEvent(b: Boolean) {
        if (b) dismissIfAdded()
    }

    fun showToast(stringResId: Int) {
        Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before onCreateView
        // reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Cancelling by back press or outside tap reports the same outcome as the button wired to
     * onLaterClicked.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onSatisfactionLater()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // The fragment registers itself as show listener, so onShow runs each time the dialog
            // window appears.
            setOnShowListener(this@IarBottomSheetDialogFragment)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Leaves a breadcrumb naming this dialog in the crash log.
        CrashLogger.logMessage("DialogFragment : IarBottomSheetDialogFragment")
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_iar_bottom_sheet_dialog,
            container,
            false
        )

        // The view model is scoped to this fragment, so it survives a configuration change and is
        // cleared when the fragment is finally destroyed.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(IarBottomSheetViewModel::class.java)

        // Data binding expressions then follow the view's lifecycle, not the fragment's.
        binding.setLifecycleOwner(viewLifecycleOwner)

        return binding.root
    }

    override fun onShow(dialog: DialogInterface) {
        // Open the sheet fully expanded
        (dialog as? BottomSheetDialog).let { bottomSheet ->
            bottomSheet?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                // Without this the sheet opens at its collapsed peek height. If the cast fails or
                // the container view is not found, nothing happens.
                BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so binding and viewModel are both assigned by the time
        // listeners and observers use them.
        bindClickListeners()
        observeViewModel()
    }
}
