package com.talnora.mailanddrive.fragment

import android.Manifest
import android.net.Uri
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
import cf.SignatureViewModel
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.util.widgets.richeditor.RichEditor
import com.talnora.mailanddrive.util.widgets.richeditor.RichTextBarView
import logging.Logger
import app.mail.ArgumentKey
import ue.KeyboardUtils
import ue.SignatureDefaultBuilder
import app.mail.asNonNullLiveData
import app.mail.observeNonNull
import xe.PermissionUtils
import app.utils.CrashLogger
import yd.FragmentSignatureDetailBinding

class SignatureDetailFragment : BaseFragment() {

    private var signatureId: Long = 0

    private lateinit var viewModel: SignatureViewModel
    private lateinit var binding: FragmentSignatureDetailBinding

    val focusChangeListener = View.OnFocusChangeListener { _, hasFocus -> onEditorFocusLost(hasFocus) }

    /**
     * Launchers are registered in property initializers because AndroidX requires registration
     * before the fragment is created.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            // getImageLauncher is declared later but only read when this callback runs, by which
            // time it is initialized.
            getImageLauncher.launch("image/*")
        } else {
            val errorMessage = getString(R.string.external_storage)
            viewModel.errorMessage.value = getString(R.string.permission_denied_specific, errorMessage)
        }
    }

    /**
     * The uri is null when the user leaves the picker without choosing an image.
     */
    private val getImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { viewModel.embedPicture(it) }
    }

    private fun loadNewSignature(bundle: Bundle) {

        val state = bundle.getBoolean(ArgumentKey.ARG_SIGNATURE_DEFAULT.key, false)

        this.context?.let {
            val signatureToSave = SignatureDefaultBuilder().build(it, state)
            viewModel.setSignature(signatureToSave)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        Logger.log("SignatureDetailFragment => onCreate() : Signature Id is = $signatureId")

        // This callback is tied to the fragment's lifecycle and replaces the default back
        // handling, so back saves and sends the result instead of popping directly.
        this.requireActivity().onBackPressedDispatcher.addCallback(this) {
            Logger.log("onCreate => onCreate() : onBackPressedDispatcher = $this")
            saveSignature()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        // Clears all items so this screen shows no options menu entries.
        menu.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        CrashLogger.log("Fragment : Signature Detail")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_signature_detail, container, false)

        viewModel = ViewModelProvider(this, this.viewModelFactory()).get(SignatureViewModel::class.java)

        this.arguments?.let { bundle ->

            val key = ArgumentKey.ARG_SIGNATURE.key
            // Loading runs only on a fresh start; after recreation the view model is retained and
            // the editor HTML comes back from the saved state, so reloading would overwrite the
            // restored text.
            if (bundle.containsKey(key) && savedInstanceState == null) {

                val id = bundle.getLong(key)
                // An id of -1 marks a new signature, built from defaults using the
                // ARG_SIGNATURE_DEFAULT flag instead of loaded by id.
                if (id == -1L) {
                    loadNewSignature(bundle)
                } else {
                    viewModel.loadSignature(id)
                }
            }
        }

        binding.viewModel = viewModel
        binding.fragment = this
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Save HTML content in the bundle.
        val html = binding.contentWriterEditor.getHtml()
        // This key must match the one read in onViewStateRestored.
        outState.putString("htmlContent", html)
        super.onSaveInstanceState(outState)
    }

    override fun getDataBinding(): ViewDataBinding {

        return this.binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.title_signature)

        setupEditor()

        viewModel.initialHtml.asNonNullLiveData().observeNonNull(this) { html ->
            if (!html.isNullOrEmpty() && binding.contentWriterEditor.getHtml().isNullOrEmpty()) {
                binding.contentWriterEditor.setHtml(html)
            }
        }

        viewModel.embeddedImage.asNonNullLiveData().observeNonNull(this) { resource ->
            resource.data?.let {
                binding.richTextBar.addImages(listOf(it))
            }
        }

        viewModel.signatureContent.asNonNullLiveData().observeNonNull(this) { resource ->
            resource.data?.let {
                binding.richTextBar.setSignatureContent(it.html, it.name)
            }
        }

        viewModel.insertedHtml.asNonNullLiveData().observeNonNull(this) { resource ->
            resource.data?.let {
                binding.richTextBar.insertHtml(it)
            }
        }

        viewModel.errorMessage.asNonNullLiveData().observeNonNull(this) {
            KeyboardUtils.helper.hideKeyboard(activity?.currentFocus, activity)
            this.showMessage(it)
        }

        viewModel.errorMessageId.asNonNullLiveData().observeNonNull(this) {
            KeyboardUtils.helper.hideKeyboard(activity?.currentFocus, activity)
            this.showMessage(it)
        }

        viewModel.backRequest.asNonNullLiveData().observeNonNull(this) {
            this.saveSignature()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restore HTML content from the bundle.
        savedInstanceState?.getString("htmlContent")?.let {
            binding.contentWriterEditor.setHtml(it)
        }
    }

    private fun launchImageSelector() {
        this.context?.let {
            // The image limit is checked first, so permission is requested only when an image
            // could actually be added.
            if (viewModel.canEmbedPicture()) {
                if (!PermissionUtils.hasPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    getImageLauncher.launch("image/*")
                }

            } else {
                showMessage(R.string.signature_embedded_max_nb)
            }
        }
    }

    private fun setupEditor() {
        binding.contentWriterEditor.setEditorHeight(100)
        binding.contentWriterEditor.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        binding.contentWriterEditor.settings.loadsImagesAutomatically = true
        binding.contentWriterEditor.setOkHttpClient(viewModel.okHttpClient)

        binding.richTextBar.setBodyView(binding.contentWriterEditor)
        binding.richTextBar.setOnEmbedPicture(object : RichTextBarView.OnEmbedPictureListener {
            override fun onEmbedPicture() {
                launchImageSelector()
            }
        })

        binding.contentWriterEditor.setOnFocusChangeListener { _, hasFocus ->
            onEditorFocusChanged(hasFocus)
        }

        binding.contentWriterEditor.setOnTextChangeListener(object : RichEditor.OnTextChangeListener {
            override fun onTextChange(text: String?) {
                text?.let { viewModel.onHtmlChanged(it) }
            }
        })

        binding.editorContainer.setOnClickListener {
            onEditorContentClicked()
        }

        binding.saveDraftButton.setOnClickListener {
            onSaveDraftClicked()
        }

        binding.submitButton.setOnClickListener {
            onSubmitClicked()
        }
    }

    private fun onEditorContentClicked() {
        if (!binding.contentWriterEditor.hasFocus()) {
            binding.contentWriterEditor.requestFocus()
            KeyboardUtils.helper.showKeyboard(binding.contentWriterEditor, context)
        }
    }

    private fun onEditorFocusChanged(hasFocus: Boolean) {
        // The formatting bar is visible only while the editor has focus.
        if (hasFocus) {
            binding.richTextBar.visibility = View.VISIBLE
        } else {
            binding.richTextBar.visibility = View.GONE
        }
    }

    private fun onSaveDraftClicked() {
        // A null HTML result is sent as an empty string.
        viewModel.saveDraft(binding.contentWriterEditor.getHtml() ?: "")
    }

    private fun onSubmitClicked() {
        viewModel.submit(binding.contentWriterEditor.getHtml() ?: "")
    }

    private fun saveSignature() {

        KeyboardUtils.helper.hideKeyboard(binding.root, activity)

        // Requires signatureEntity to hold a value. Only a signature with a positive signId is
        // updated here; the result below is sent either way.
        val model = viewModel.signatureEntity.value!!
        if (model.signId > 0) {

            viewModel.updateSignatureHtml(binding.contentWriterEditor.getHtml() ?: "")
        }

        val result = Bundle().apply { putBoolean("request_key_signature_updated", true) }
        sendFragmentResult(11, result)
    }

    private fun onEditorFocusLost(hasFocus: Boolean) {
        if (!hasFocus) {
            // Saves on focus loss with the same rule as saveSignature: only signatures with a
            // positive signId are updated.
            val model = viewModel.signatureEntity.value!!
            if (model.signId > 0) {
                viewModel.updateSignatureHtml(binding.contentWriterEditor.getHtml() ?: "")
            }
        }
    }

    companion object {

    }
}
