/*
 * Edits one mail signature in a rich HTML editor, with embedded images, and saves, updates or
 * deletes it through SignatureEditorViewModel. onCreateView chooses what to load from the
 * arguments, either a stored id or -1 for a built "no signature" entry, and skips loading when
 * state is being restored. onViewCreated sets up the editor and observes the view model's LiveData
 * for HTML, images, errors and success. Back press and a success event both end in returnResult,
 * which passes a RESULT_OK bundle to handleResult. Editor HTML survives recreation through the
 * "htmlContent" bundle entry rather than being reloaded.
 */
package com.talnora.ene.fragment

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.attachment.SignatureEditorViewModel
import app.mail.ArgumentKey
import app.mail.SignatureFactory
import app.mail.ViewUtils
import app.mail.asNonNullLiveData
import app.mail.observeNonNull
import app.ui.binding.SignatureDetailBinding
import app.utils.CrashLogger
import app.utils.PermissionUtils
import com.talnora.ene.R
import com.talnora.ene.util.widgets.richeditor.RichEditor
import com.talnora.ene.util.widgets.richeditor.RichTextBarView
import logging.Logger

class SignatureDetailFragment : BaseNavFragment() {

    private var signatureId: Long = 0

    private lateinit var viewModel: SignatureEditorViewModel
    private lateinit var binding: SignatureDetailBinding

    /**
     * Public listener that forwards focus changes to onEditorFocusLost, so that losing focus can
     * update an already stored signature.
     */
    val onSignatureFocusChanged = View.OnFocusChangeListener { _, hasFocus -> onEditorFocusLost(hasFocus) }

    /**
     * On grant this goes straight to the image picker. On denial the formatted message is posted
     * to the view model's error LiveData, and the observer in onViewCreated shows it as a
     * snackbar.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            getImageLauncher.launch("image/*")
        } else {
            val errorMessage = getString(R.string.external_storage)
            viewModel.getErrorMessage().value = getString(R.string.permission_denied_specific, errorMessage)
        }
    }

    /**
     * GetContent yields null when the picker is cancelled, so only a chosen Uri reaches
     * addEmbeddedImage.
     */
    private val getImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { viewModel.addEmbeddedImage(it) }
    }

    private fun loadNewSignature(bundle: Bundle) {

        // Falls back to false when the flag is absent, and the value is passed on to
        // createNoSignature.
        val state = bundle.getBoolean(ArgumentKey.ARG_SIGNATURE_DEFAULT.key, false)

        // Without an attached context nothing is selected.
        this.context?.let {
            val signatureToSave = SignatureFactory().createNoSignature(it, state)
            viewModel.selectSignature(signatureToSave)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        Logger.log("SignatureDetailFragment => onCreate() : Signature Id is = $signatureId")

        // The callback is owned by this fragment, so it only intercepts back while the fragment's
        // lifecycle allows. Back then saves and returns a result instead of using the default back
        // handling.
        this.requireActivity().onBackPressedDispatcher.addCallback(this) {
            Logger.log("onCreate => onCreate() : onBackPressedDispatcher = $this")
            saveSignature()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        // Removes any menu items contributed by the activity or other fragments while this screen
        // is shown.
        menu.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        CrashLogger.log("Fragment : Signature Detail")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_signature_detail, container, false)

        viewModel = ViewModelProvider(this, viewModelFactory).get(SignatureEditorViewModel::class.java)

        this.arguments?.let { bundle ->

            val key = ArgumentKey.ARG_SIGNATURE.key
            // Loading only when there is no saved state keeps a recreated screen from replacing
            // the HTML restored in onViewStateRestored.
            if (bundle.containsKey(key) && savedInstanceState == null) {

                val id = bundle.getLong(key)
                // An id of -1 marks the "no signature" entry, built from defaults using the
                // ARG_SIGNATURE_DEFAULT flag instead of loaded by id.
                if (id == -1L) {
                    loadNewSignature(bundle)
                } else {
                    viewModel.loadSignatureById(id)
                }
            }
        }

        binding.setViewModel(viewModel)
        binding.setSignatureDetailFragment(this)
        // Lets binding expressions observe the view model's LiveData.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Save HTML content in the bundle.
        val html = binding.editor.getHtml()
        // This key must match the one read in onViewStateRestored.
        outState.putString("htmlContent", html)
        super.onSaveInstanceState(outState)
    }

    override fun getBinding(): ViewDataBinding {

        return this.binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.title_signature)

        setupEditor()

        viewModel.getPlainText().asNonNullLiveData().observeNonNull(this) { html ->
            if (!html.isNullOrEmpty() && binding.editor.getHtml().isNullOrEmpty()) {
                binding.editor.setHtml(html)
            }
        }

        viewModel.getMailBodyImage().asNonNullLiveData().observeNonNull(this) { event ->
            event.getContentIfNotHandled()?.let {
                binding.richTextBar.setImages(listOf(it))
            }
        }

        viewModel.getCidAdded().asNonNullLiveData().observeNonNull(this) { event ->
            event.getContentIfNotHandled()?.let {
                binding.richTextBar.insertImage(it.urlImage, it.uniqueImageId)
            }
        }

        viewModel.getCidRemoved().asNonNullLiveData().observeNonNull(this) { event ->
            event.getContentIfNotHandled()?.let {
                binding.editor.removeImage(it)
            }
        }

        viewModel.getErrorMessage().asNonNullLiveData().observeNonNull(this) {
            ViewUtils.hideKeyboard(activity?.currentFocus, activity)
            showErrorSnackbar(it)
        }

        viewModel.getMessageResId().asNonNullLiveData().observeNonNull(this) {
            ViewUtils.hideKeyboard(activity?.currentFocus, activity)
            it?.let { showErrorSnackbarRes(it) }
        }

        viewModel.getSuccessEvent().asNonNullLiveData().observeNonNull(this) {
            // A success event closes the screen with the same result as a back press.
            returnResult()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restore HTML content from the bundle.
        savedInstanceState?.getString("htmlContent")?.let {
            // This runs after onViewCreated and before observers receive values at STARTED. The
            // restored HTML is therefore already in place, and the getPlainText observer skips it
            // because the editor is not empty.
            binding.editor.setHtml(it)
        }
    }

    private fun launchImageSelector() {
        this.context?.let {
            // When hasFreeSlot is false, no picker opens and a snackbar reports the limit instead.
            if (viewModel.hasFreeSlot()) {
                // Below Android 10 without WRITE_EXTERNAL_STORAGE, the permission is requested
                // first and the picker opens from that callback. On Android 10 and later the
                // picker opens directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    !PermissionUtils.hasPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    getImageLauncher.launch("image/*")
                }

            } else {
                showErrorSnackbarRes(R.string.signature_embedded_max_nb)
            }
        }
    }

    private fun setupEditor() {
        binding.editor.setEditorHeight(100)
        // Compatibility mode lets the WebView load some insecure (http) resources inside a secure
        // page.
        binding.editor.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        binding.editor.settings.loadsImagesAutomatically = true
        // The editor uses the view model's OkHttpClient.
        binding.editor.setOkHttpClient(viewModel.getHttpClient())

        binding.richTextBar.setBodyView(binding.editor)
        binding.richTextBar.setOnEmbedPicture(object : RichTextBarView.EmbedPictureListener {
            override fun onEmbedPicture() {
                launchImageSelector()
            }
        })

        // The formatting bar is visible only while the editor has focus.
        binding.editor.setOnFocusChangeListener { _, hasFocus ->
            onEditorFocusChanged(hasFocus)
        }

        binding.editor.setOnTextChangeListener(object : RichEditor.OnTextChangeListener {
            override fun onTextChange(text: String?) {
                // Every non-null HTML change is handed to the view model, so image bookkeeping
                // follows the current text.
                text?.let { viewModel.pruneUnusedEmbeddedImages(it) }
            }
        })

        binding.containerLayout.setOnClickListener {
            onEditorContentClicked()
        }

        binding.saveButton.setOnClickListener {
            onSaveClicked()
        }

        // The cancel button calls deleteSignature with the current HTML.
        binding.cancelButton.setOnClickListener {
            onDeleteClicked()
        }
    }

    private fun onEditorContentClicked() {
        if (!binding.editor.hasFocus()) {
            binding.editor.requestFocus()
            ViewUtils.showKeyboard(binding.editor, context)
        }
    }

    private fun onEditorFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            binding.richTextBar.visibility = View.VISIBLE
        } else {
            binding.richTextBar.visibility = View.GONE
        }
    }

    private fun onSaveClicked() {
        // Null HTML from the editor is sent as an empty string.
        viewModel.addSignature(binding.editor.getHtml() ?: "")
    }

    private fun onDeleteClicked() {
        viewModel.deleteSignature(binding.editor.getHtml() ?: "")
    }

    private fun saveSignature() {

        // Hides the keyboard before leaving the screen.
        ViewUtils.hideKeyboard(binding.root, activity)

        // Requires the current signature to hold a value. Only a signature with a positive signId
        // is updated here; the result below is sent either way.
        val model = viewModel.getCurrentSignature().value!!
        if (model.signId > 0) {

            viewModel.updateSignature(binding.editor.getHtml() ?: "")
        }

        // A result is returned even when nothing was updated, for example when signId is 0 or
        // less.
        returnResult()
    }

    private fun returnResult() {
        // The caller receives "request_key_signature_updated" set to true together with RESULT_OK.
        val result = Bundle().apply { putBoolean("request_key_signature_updated", true) }
        handleResult(Activity.RESULT_OK, result)
    }

    private fun onEditorFocusLost(hasFocus: Boolean) {
        if (!hasFocus) {
            // Like saveSignature, this throws if no current signature is set. Only signatures with
            // a positive signId are updated when the editor loses focus.
            val model = viewModel.getCurrentSignature().value!!
            if (model.signId > 0) {
                viewModel.updateSignature(binding.editor.getHtml() ?: "")
            }
        }
    }

    companion object {

    }
}
