/*
 * Builds a Compose screen whose mode follows validationRequired and whose validation state comes
 * from AcceptTermsViewModel; every way out goes through close, which posts the fragment result and
 * then pops.
 */
package com.talnora.ene.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.attachment.AcceptTermsViewModel
import app.sheet.TermsFragmentArgs
import app.sheet.TermsMode
import dagger.android.support.DaggerFragment
import javax.inject.Inject

/**
 * The terms of use opened from the login: to be accepted when the sign-in asks for it
 * (validationRequired, with the sign-in's token), otherwise only to be read. It hands the login
 * its answer under "termsResultRequest": "termsAcceptance" true goes on with the login, false
 * cancels it.
 */
class TermsFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when the fragment was opened without arguments.
        val args = TermsFragmentArgs.fromBundle(requireArguments())
        // Scoped to this fragment, so its state survives configuration changes but not leaving the
        // screen.
        val viewModel = ViewModelProvider(this, viewModelFactory)[AcceptTermsViewModel::class.java]
        val mode = if (args.validationRequired) TermsMode.Validation else TermsMode.Consultation
        return ComposeView(requireContext()).apply {
            setContent {
                // Each emission of the view model's state flow recomposes TermsScreen with the new
                // validation.
                val validation by viewModel.getUiStateFlow().collectAsState()
                TermsScreen(
                    mode = mode,
                    termsUrl = args.termsUrl,
                    validation = validation,
                    onAccept = { viewModel.acceptTerms(args.token) },
                    // Closing the terms that were only to be read lets the login go on.
                    onRefuse = { close(true) },
                    onRefuseConfirm = ::close,
                )
            }
        }
    }

    private fun close(accepted: Boolean) {
        // The result waits until the login's listener is at least started, so setting it before
        // the pop is enough.
        setFragmentResult("termsResultRequest", bundleOf("termsAcceptance" to accepted))
        findNavController().popBackStack()
    }
}
