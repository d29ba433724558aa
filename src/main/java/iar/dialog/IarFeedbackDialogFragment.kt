/*
 * Shows a fully expanded feedback sheet with a give-feedback button and a skip button, both
 * forwarded to FeedbackViewModel. Skip and cancel both call onDismiss. Give-feedback only calls
 * onGiveFeedback and then waits for openUrlEvent; a true value closes the sheet and opens the
 * feedback URL string resource in a viewing activity. Setup follows the usual order: injection in
 * onAttach, view model creation in onCreateView, then listener and observer wiring in
 * onViewCreated.
 */
package iar.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.TwoButtonBarBinding
import app.utils.CrashLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talnora.ene.R
import feedback.FeedbackViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import logging.Logger

class IarFeedbackDialogFragment : BottomSheetDialogFragment(), DialogInterface.OnShowListener,
    DialogInterface.OnCancelListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: FeedbackViewModel
    lateinit var binding: TwoButtonBarBinding

    private fun bindClickListeners() {
        binding.positiveButton.setOnClickListener { onFeedbackClicked(it) }
        binding.negativeButton.setOnClickListener { onSkipClicked(it) }
    }

    private fun onFeedbackClicked(view: View) {
        // The sheet stays open at this point. It closes only when openUrlEvent delivers true.
        viewModel.onGiveFeedback()
    }

    private fun onSkipClicked(view: View) {
        viewModel.onDismiss()
        // dismiss() does not trigger onCancel, so a skip reports onDismiss to the view model only
        // once.
        dismiss()
    }

    private fun observeViewModel() {
        with(viewModel) {
            // The fragment owns this observer, so it outlives view recreation. Only a true value
            // acts.
            openUrlEvent.observe(this@IarFeedbackDialogFragment, ::openFeedbackUrl)
        }
    }

    private fun openFeedbackUrl(b: Boolean) {
        if (b) {
            // The sheet is dismissed before the launch, so it closes even when no app can open the
            // URL.
            dismiss()
            try {
                val url = getString(R.string.str_in_app_review_feedback_url)
                // If no installed app handles the URI, startActivity throws
                // ActivityNotFoundException. The catch logs a fixed message instead of letting the
                // fragment crash.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                Logger.error("onFeedBack failed")
            }
        }
    }

    override fun onAttach(context: Context) {
        // The factory must be injected before super.onAttach and before onCreateView reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Cancelling reports the same onDismiss as the skip button, so both exits look alike to the
     * view model.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(this@IarFeedbackDialogFragment)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashLogger.logMessage("DialogFragment : IarBottomSheetFeedbackDialogFragment")
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_iar_bottom_sheet_feedback_dialog,
            container,
            false
        )

        // The view model is scoped to this fragment and is cleared when the sheet's fragment is
        // destroyed.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(FeedbackViewModel::class.java)

        binding.setLifecycleOwner(viewLifecycleOwner)

        return binding.root
    }

    override fun onShow(dialog: DialogInterface) {
        // Open the sheet fully expanded
        (dialog as? BottomSheetDialog).let { bottomSheet ->
            bottomSheet?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                // A failed cast or a missing container view leaves the sheet at its default
                // collapsed height.
                BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        observeViewModel()
    }
}
