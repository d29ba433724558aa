package com.talnora.ene.fragment

import android.content.res.Configuration
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import logging.Logger
import app.sheet.TermsMode
import app.attachment.LoadState
import app.ui.theme.MailTheme
import com.talnora.ene.R
import ui.component.ConfirmDialog
import ui.component.PrimaryButton
import ui.component.SecondaryButton
import ui.component.TopBar
import ui.component.TopBarIcon

@Composable
fun TermsScreen(
    mode: TermsMode,
    termsUrl: String,
    validation: LoadState? = null,
    onAccept: () -> Unit = {},
    onRefuse: () -> Unit = {},
    onRefuseConfirm: (Boolean) -> Unit = {},
) {
    // These flags survive recomposition but not a configuration change, because they use remember
    // rather than rememberSaveable.
    var showRefuseDialog by remember { mutableStateOf(false) }
    var showError by remember { mutableStateOf(false) }

    // Reruns only when validation changes to a different value, so a repeated Success or Error
    // does not fire twice. A null value lands in the else branch.
    LaunchedEffect(validation) {
        when (validation) {
            LoadState.Success -> {
                Logger.printErrorMessage("Terms validation success (user accepted)")
                // Success is reported through onRefuseConfirm with true, while the refuse dialog
                // passes false.
                onRefuseConfirm(true)
            }
            LoadState.Error -> {
                Logger.printErrorMessage("Terms validation error")
                // Only an Error result opens the error dialog. Closing it just hides it and
                // retries nothing.
                showError = true
            }
            LoadState.Loading -> Logger.printErrorMessage("Terms validation loading")
            else -> Logger.printErrorMessage("Terms validation pending")
        }
    }

    MailTheme {
        Scaffold(
            topBar = {
                TopBar(
                    title = stringResource(R.string.terms_title),
                    endIcon = if (mode == TermsMode.Validation) null else TopBarIcon.CLOSE,
                    onClose = onRefuse,
                )
            },
        ) { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(WindowInsets.systemBars.union(WindowInsets.displayCutout).asPaddingValues())
                    .padding(padding),
                contentAlignment = Alignment.TopCenter,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    if (mode == TermsMode.Validation) {
                        Text(
                            text = stringResource(R.string.terms_mandatory_validation_description),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        HorizontalDivider()
                    }

                    // weight(1f) gives the web page all the height left between the description
                    // and the button row.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopCenter,
                    ) {
                        val context = LocalContext.current
                        // One WebView instance is kept across recompositions and handed to
                        // AndroidView, so the loaded page is not recreated on every frame.
                        val webView = remember { WebView(context) }
                        // Night-mode bits of the current configuration, handed to the page through the JS bridge
                        val uiMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                        // Keyed on termsUrl, so a new URL registers the bridge again and reloads
                        // the page.
                        LaunchedEffect(termsUrl) {
                            webView.settings.javaScriptEnabled = true
                            // Registered before loadUrl, because an injected interface only
                            // becomes visible to pages loaded after it is added.
                            webView.addJavascriptInterface(WebviewFragment.JsInterface(uiMode), "jsInterface")
                            webView.loadUrl(termsUrl)
                        }
                        AndroidView(factory = { webView })
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        when (mode) {
                            TermsMode.Validation -> {
                                PrimaryButton(
                                    onAction = { onAccept() },
                                    label = stringResource(R.string.terms_mandatory_validation_accept),
                                )
                                // Refusing goes through a confirmation dialog, while accepting
                                // calls onAccept straight away.
                                SecondaryButton(
                                    onAction = { showRefuseDialog = true },
                                    label = stringResource(R.string.terms_mandatory_validation_refuse),
                                )
                            }
                            TermsMode.Consultation -> {
                                // In Consultation mode, closing reuses onRefuse, the same callback
                                // as the top bar close icon.
                                SecondaryButton(
                                    onAction = onRefuse,
                                    label = stringResource(R.string.terms_consultation_close),
                                )
                            }
                        }
                    }
                }

                if (showRefuseDialog) {
                    ConfirmDialog(
                        onDismissAction = { showRefuseDialog = false },
                        onConfirmAction = {
                            showRefuseDialog = false
                            onRefuseConfirm(false)
                        },
                        message = stringResource(R.string.terms_mandatory_validation_refuse_dialog_message),
                        confirmLabel = stringResource(R.string.terms_mandatory_validation_refuse_dialog_confirm),
                    )
                }

                if (showError) {
                    ConfirmDialog(
                        onDismissAction = { showError = false },
                        onConfirmAction = { showError = false },
                        message = stringResource(R.string.terms_mandatory_validation_error_dialog_message),
                        confirmLabel = stringResource(R.string.terms_mandatory_validation_error_dialog_confirm),
                    )
                }

                // Dimmed overlay with a spinner while the validation is in progress
                if (validation == LoadState.Loading) {
                    // Declared last in the Box, so it paints over the column while validation is
                    // Loading.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.32f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
}
