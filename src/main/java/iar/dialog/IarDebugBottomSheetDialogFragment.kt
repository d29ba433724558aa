/*
 * Shows a debug bottom sheet, opened fully expanded, that prints the values in IarDebugViewModel's
 * state as text. Dagger injects the factory in onAttach, onCreateView inflates the layout and
 * creates the view model, and onViewCreated starts observing. After that, each non-null
 * IarDebugState rewrites all five text views.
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
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.attachment.IarDebugViewModel
import app.ui.binding.ScoreDetailsBinding
import app.utils.CrashLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talnora.ene.R
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import model.IarDebugState

/**
 * Read-only sheet showing IarDebugState fields; it registers no cancel listener, so cancelling
 * notifies no view model.
 */
class IarDebugBottomSheetDialogFragment : BottomSheetDialogFragment(), DialogInterface.OnShowListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: IarDebugViewModel
    lateinit var binding: ScoreDetailsBinding

    private fun observeViewModel() {
        with(viewModel) {
            // Unlike the other sheets, this one observes with viewLifecycleOwner. The observer is
            // removed when the view is destroyed, so binding is never written after that.
            state.observe(viewLifecycleOwner, ::bindScores)
        }
    }

    private fun bindScores(scores: IarDebugState?) {
        // A null state leaves the previous texts in place. For example, uxActionScore 12 and
        // requiredUxScore 20 produce "Current score: 12" and "Goal score: 20".
        scores?.let {
            binding.currentScoreView.text = "Current score: ${scores.uxActionScore}"
            binding.goalScoreView.text = "Goal score: ${scores.requiredUxScore}"
            binding.enableConfView.text = "Enable: ${scores.enabled}"
            binding.daysSinceLastReviewView.text =
                "Days since last iar: ${scores.daysSinceLastPrompt}"
            binding.requiredDeltaView.text =
                "Required days delta: ${scores.uxDateThreshold}"
        }
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the factory is set before onCreateView builds
        // the view model.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(this@IarDebugBottomSheetDialogFragment)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        CrashLogger.logMessage("DialogFragment : IarDebugBottomSheetDialogFragment")

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_iar_debug_bottom_sheet_dialog,
            container,
            false
        )

        // The view model is scoped to this fragment, so the state it holds outlives a rotation but
        // not the fragment.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(IarDebugViewModel::class.java)

        binding.setLifecycleOwner(viewLifecycleOwner)

        return binding.root
    }

    override fun onShow(dialog: DialogInterface) {
        // Open the sheet fully expanded
        val bottomSheet = (dialog as? BottomSheetDialog)
            ?.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )
        // If the dialog is not a BottomSheetDialog or the container view is missing, the sheet
        // keeps its default height.
        bottomSheet?.let {
            BottomSheetBehavior.from(it)
                .setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }
}
