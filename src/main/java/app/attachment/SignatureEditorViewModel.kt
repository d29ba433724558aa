/*
 * Backs a signature editor screen by holding one SignatureEntity and exposing its name, display
 * text, default flag, deletable flag, loading flag and messages as LiveData. loadSignatureById or
 * selectSignature must run first, because the update, delete and default actions read the held
 * signature. Those actions each build a SetSignatureBody and hand it to
 * SignaturesRepository.setSignature together with a success and a failure callback. Embedded
 * images live in a five-slot map keyed by position. They are uploaded and deleted in coroutines,
 * and placeholder events tell the editor where to insert or remove each link.
 */
package app.attachment

import event.Event
import app.mail.FilePath
import app.mail.LoadState
import app.remote.ApiHost
import app.mail.ServerErrorException
import app.utils.resolveCidLinks
import app.utils.toCidReferences
import app.utils.MailUtils
import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talnora.ene.R
import com.talnora.ene.data.repository.MailBodyImage
import com.talnora.ene.data.repository.SignaturesRepository
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.AddSignEmbeddedEntity
import com.talnora.ene.model.response.CRUDAction
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.SetSignatureBody
import com.talnora.ene.model.response.SignEmbeddedEntity
import com.talnora.ene.model.response.SignatureEntity
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class SignatureEditorViewModel(
    application: Application,
    private val signaturesRepository: SignaturesRepository,
    private val okHttpClient: OkHttpClient,
    private val defaultDispatcher: CoroutineDispatcher
): ServerErrorViewModel(application) {

    private val _signaturePlainText = MutableLiveData<String>().apply { value = "" }
    private val _errorMessage = MutableLiveData<String>()
    private val _successEvent = MutableLiveData<Boolean>()
    private val _signatureName = MutableLiveData<String>().apply { value = "" }
    private val _deletable = MutableLiveData<Boolean>().apply { value = false }
    private val _loadingFlag = MutableLiveData<Boolean>().apply { value = false }
    private val _defaultSignatureFlag = MutableLiveData<Boolean>().apply { value = false }
    private var _currentSignature = MutableLiveData<SignatureEntity>().apply { value = SignatureEntity.emptySignature() }
    private val _messageResId = MutableLiveData<Int?>()
    private val _mailBodyImage = MutableLiveData<Event<MailBodyImage>>()
    private val _cidAdded = MutableLiveData<Event<PlaceHolderEvent>>()
    private val _cidRemoved = MutableLiveData<Event<String>>()
    /**
     * Slots 1 to 5 start with null values, and a slot gets an entity once an image is uploaded or
     * loaded. deleteEmbeddedImage sets a slot back to null. addEmbeddedEntities and the upload
     * path key by the entity's own pos, so a pos outside 1..5 would add an extra key.
     */
    private val embeddedLinkIdMap: LinkedHashMap<Int, SignEmbeddedEntity?> = run {
        val entries = (1..5).map { it to null }
        LinkedHashMap(entries.toMap())
    }

    fun getPlainText(): MutableLiveData<String> = _signaturePlainText

    /**
     * Sums the sizes of filled slots, with empty slots counting 0. For example, images of 20000
     * and 15000 give 35000.
     */
    private fun getTotalEmbeddedSize(): Long {
        return embeddedLinkIdMap.values.sumOf { it?.size ?: 0 }.toLong()
    }

    fun getErrorMessage(): MutableLiveData<String> = _errorMessage

    fun getMessageResId(): MutableLiveData<Int?> = _messageResId

    fun getHttpClient(): OkHttpClient = okHttpClient

    fun getCidAdded(): MutableLiveData<Event<PlaceHolderEvent>> = _cidAdded

    fun getCidRemoved(): MutableLiveData<Event<String>> = _cidRemoved

    fun getCurrentSignature(): MutableLiveData<SignatureEntity> = _currentSignature

    /**
     * load a signature by using its id
     */
    fun loadSignatureById(id: Long) {
        signaturesRepository.getSignatureByIdFromDb(id, ::onSignatureLoaded)
    }

    private fun onSignatureLoaded(signature: SignatureEntity) {
        selectSignature(signature)
    }

    fun getSuccessEvent(): MutableLiveData<Boolean> = _successEvent

    fun getName(): MutableLiveData<String> = _signatureName

    fun getMailBodyImage(): MutableLiveData<Event<MailBodyImage>> = _mailBodyImage

    /**
     * Specific size, empty-file and full-list codes map to their own strings. Any other error uses
     * the server's messageId, or general_error when that id is 0. The result is posted to
     * _messageResId instead of _errorMessage.
     */
    private fun handleServerError(e: ServerError) {
        val msgResId = when {
            e.code == HTTPResponseCode.ONE_ATTACHMENT_OVERSIZED.code -> {
                R.string.signature_embedded_max_size
            }
            e.code == HTTPResponseCode.ATTACHMENT_TOTAL_OVERSIZED.code -> {
                R.string.signature_embedded_max_total_size
            }
            e.code == HTTPResponseCode.EMPTY_ATTACHMENT.code -> {
                R.string.signature_embedded_empty_file
            }
            e.code == HTTPResponseCode.LIST_FULL.code -> {
                R.string.signature_embedded_max_nb
            }
            e.messageId == 0 -> R.string.general_error
            else -> e.messageId
        }
        _messageResId.postValue(msgResId)
    }

    private fun onUpdateSucceeded(signatures: List<SignatureEntity?>) {
        applySavedSignature(signatures)
    }

    /**
     * Puts the name and text of the held signature back so the editor shows the last saved state.
     * Stored cid references are turned back into displayable links.
     */
    private fun onUpdateFailed(serverError: ServerError) {
        _errorMessage.postValue(getErrorMessage(serverError))
        _signatureName.postValue(_currentSignature.value?.signName)
        _signaturePlainText.postValue(
            _currentSignature.value?.let { it.signHtml.resolveCidLinks(it.signEmbeddedList?.signEmbedded) }
        )
    }

    /**
     * Copies the fields of the first returned entity whose id matches into the held object in
     * place. Because no new value is posted, observers of _currentSignature are not notified.
     */
    private fun applySavedSignature(signature: List<SignatureEntity?>) {
        for (item in signature.filterNotNull()) {
            if (item.signId == _currentSignature.value?.signId) {
                _currentSignature.value?.signName = item.signName
                _currentSignature.value?.signPlainText = item.signPlainText
                _currentSignature.value?.signHtml = item.signHtml
                _currentSignature.value?.signDefault = item.signDefault
                _currentSignature.value?.signEmbeddedList = item.signEmbeddedList
                // As soon as a single signature has been updated we can leave the loop
                break
            }
        }
    }

    private fun onAddSucceeded(signatures: List<SignatureEntity?>) {
        _loadingFlag.postValue(false)
        _successEvent.postValue(true)
    }

    private fun onAddFailed(serverError: ServerError) {
        _loadingFlag.postValue(false)
        _errorMessage.postValue(getErrorMessage(serverError))
    }

    /**
     * postValue is asynchronous, so _currentSignature.value still holds the previous signature
     * right after this call returns. A signature is deletable only when it is not the default and
     * its id is not 0, which is the id addSignature sends for a new one. Embedded entities are
     * merged into the slot map, and slots they do not mention keep their old contents.
     */
    fun selectSignature(signature: SignatureEntity) {
        _currentSignature.postValue(signature)
        _signatureName.postValue(signature.signName)
        _signaturePlainText.postValue(
            signature.signHtml.resolveCidLinks(signature.signEmbeddedList?.signEmbedded)
        )
        _defaultSignatureFlag.postValue(signature.signDefault)
        _deletable.postValue(signature.signDefault != true && signature.signId != 0L)
        addEmbeddedEntities(signature.signEmbeddedList?.signEmbedded)
    }

    /**
     * Converts the editor's links back to cid references using the filled slots. The request is
     * sent only when the name and content are non-blank and something differs from the held
     * signature. The loading flag is not touched here.
     */
    fun updateSignature(content: String) {
        val embeddedList = embeddedLinkIdMap.values.filterNotNull()
        val patchedHtml = content.toCidReferences(embeddedList)
        if(hasNameAndContent(patchedHtml)
            && isChanged(patchedHtml)) {
            val request = SetSignatureBody(
                signatureId = _currentSignature.value?.signId,
                title = _signatureName.value ?: "",
                contents = patchedHtml,
                signAction = CRUDAction.UPDATE
            )
            signaturesRepository.setSignature(request, ::onUpdateSucceeded, ::onUpdateFailed)
        }
    }

    /**
     * Unlike update, this shows a loading state and reports all_fields_are_required when the name
     * or content is blank.
     */
    fun addSignature(content: String) {
        val embeddedList = embeddedLinkIdMap.values.filterNotNull()
        val patchedHtml = content.toCidReferences(embeddedList)
        if(hasNameAndContent(patchedHtml)) {
            _loadingFlag.postValue(true)
            val signature = SetSignatureBody(
                signatureId = 0L,
                title = _signatureName.value ?: "",
                contents = patchedHtml,
                signAction = CRUDAction.ADD
            )
            signaturesRepository.setSignature(signature, ::onAddSucceeded, ::onAddFailed)
        } else {
            _messageResId.postValue(R.string.all_fields_are_required)
        }
    }

    /**
     * Compares the trimmed name with signName and the trimmed converted HTML with signPlainText.
     * For example, a name of "Work " against a stored "Work" does not count as a change.
     */
    private fun isChanged(signatureHtml: String): Boolean {
        if((_signatureName.value ?: "").trim() != _currentSignature.value?.signName) return true
        if(signatureHtml.trim() != _currentSignature.value?.signPlainText) return true
        return false
    }

    /**
     * The passed content only gates the request. The body sends the held signature's stored name
     * and HTML, not the editor text.
     */
    fun deleteSignature(content: String) {
        if(hasNameAndContent(content)) {
            _loadingFlag.postValue(true)
            val signature = SetSignatureBody(
                signatureId = _currentSignature.value?.signId,
                title = _currentSignature.value?.signName ?: "",
                contents = _currentSignature.value?.signHtml,
                signAction = CRUDAction.DELETE
            )
            signaturesRepository.setSignature(signature, ::onDeleteSucceeded, ::onDeleteFailed)
        } else {
            _messageResId.postValue(R.string.all_fields_are_required)
        }
    }

    private fun onDeleteSucceeded(signature: List<SignatureEntity?>) {
        _loadingFlag.postValue(false)
        _successEvent.postValue(true)
    }

    private fun onDeleteFailed(serverError: ServerError) {
        _loadingFlag.postValue(false)
        _errorMessage.postValue(getErrorMessage(serverError))
    }

    fun getDeletable(): MutableLiveData<Boolean> = _deletable

    fun getIsDefault(): MutableLiveData<Boolean> = _defaultSignatureFlag

    fun getLoading(): MutableLiveData<Boolean> = _loadingFlag

    /**
     * Acts only when switching on a signature that is not yet default, and unchecking does
     * nothing. The flags are set before the request and reverted by onDefaultFailed. The !! needs
     * _currentSignature to be non-null, and _defaultSignatureFlag starts as false.
     */
    fun onDefaultToggled(isChecked: Boolean) {
        if(isChecked && !_defaultSignatureFlag.value!!) {
            _defaultSignatureFlag.postValue(true)
            _deletable.postValue(false)
            updateDefaultSignature(_currentSignature.value!!)
        }
    }

    private fun updateDefaultSignature(signature: SignatureEntity) {
        val request = SetSignatureBody(
            signatureId = signature.signId,
            title = signature.signName,
            contents = signature.signHtml,
            signAction = CRUDAction.DEFAULT
        )
        signaturesRepository.setSignature(request, ::onDefaultSucceeded, ::onDefaultFailed)
    }

    /**
     * Confirms the values posted in onDefaultToggled and signals success to the screen.
     */
    private fun onDefaultSucceeded(signatures: List<SignatureEntity?>) {
        _defaultSignatureFlag.postValue(true)
        _deletable.postValue(false)
        _successEvent.postValue(true)
    }

    /**
     * Reverses the values posted in onDefaultToggled, marking the signature not default and
     * deletable again.
     */
    private fun onDefaultFailed(serverError: ServerError) {
        _defaultSignatureFlag.postValue(false)
        _deletable.postValue(true)
        _errorMessage.postValue(getErrorMessage(serverError))
    }

    /**
     * The name comes from LiveData while the content comes from the caller, so both must be
     * non-blank.
     */
    private fun hasNameAndContent(signatureHtml: String): Boolean =
        _signatureName.value.isNullOrBlank().not() && signatureHtml.isBlank().not()

    /**
     * A null uri is ignored silently. A path that cannot be resolved posts general_error.
     */
    fun addEmbeddedImage(fileUri: Uri?) {
        if(fileUri == null) return
        val path = FilePath().getPath(getApplication<Application>(), fileUri)
        if(path.isNullOrEmpty()) {
            _messageResId.postValue(R.string.general_error)
            return
        }
        val file = File(path)
        // 50 KB limit for a single image as well as for all images together
        if(file.length() > 51200L) {
            _messageResId.postValue(R.string.signature_embedded_max_size)
            return
        }
        // For example, 40000 bytes already embedded plus a new 15000-byte file gives 55000, which
        // is over 51200, so the upload is refused.
        if(file.length() + getTotalEmbeddedSize() > 51200L) {
            _messageResId.postValue(R.string.signature_embedded_max_total_size)
            return
        }
        // When the signature has no id, 0 is used, giving the string "0".
        val signatureId = (_currentSignature.value?.signId ?: 0).toString()
        // When no slot is free, signature_embedded_max_nb is posted and nothing is uploaded.
        val posInMap = MailUtils.findFirstNullKey(embeddedLinkIdMap)
        if(posInMap != null) {
            // A random placeholder lets the upload result find the matching spot in the editor
            // later.
            val placeholder = "android_im_${UUID.randomUUID()}"
            uploadEmbeddedImage(file, signatureId, posInMap, placeholder)
        } else {
            _messageResId.postValue(R.string.signature_embedded_max_nb)
        }
    }

    private fun requestImageInsert(link: String, placeholder: String) {
        _cidAdded.postValue(Event(PlaceHolderEvent(link, placeholder)))
    }

    private fun requestEmbeddedRemoval(placeholder: String) {
        _cidRemoved.postValue(Event(placeholder))
    }

    private fun addEmbeddedEntities(signatureEmbeddedList: List<SignEmbeddedEntity>?) {
        signatureEmbeddedList?.forEach {
            embeddedLinkIdMap[it.pos] = it
        }
    }

    /**
     * Lets the screen check for room before offering an image picker.
     */
    fun hasFreeSlot(): Boolean {
        return MailUtils.findFirstNullKey(embeddedLinkIdMap) != null
    }

    private fun uploadEmbeddedImage(
        file: File,
        signatureId: String,
        pos: Int,
        placeHolderId: String
    ) {
        // Runs on the injected dispatcher, which is why every result is published with postValue.
        // The ERROR branch assumes the error is a ServerErrorException. LOADING is ignored.
        viewModelScope.launch(defaultDispatcher) {
            with(signaturesRepository.addEmbeddedSignature(file, signatureId, pos)) {
                when(status) {
                    LoadState.SUCCESS -> {
                        (data as AddSignEmbeddedEntity?)?.signEmbedded?.let {
                            // The full URL is built from the relative link the server returns.
                            // pruneUnusedEmbeddedImages rebuilds it the same way, so both must
                            // stay in step.
                            val link = ApiHost.url("https://mail-api.example/webmail/${it.link}")
                            requestImageInsert(link, placeHolderId)
                            // The entity is stored at the pos the server returned, not necessarily
                            // the pos that was requested.
                            embeddedLinkIdMap[it.pos] = it
                            _mailBodyImage.postValue(Event(MailBodyImage(placeHolderId, link)))
                        } ?: run {
                            _messageResId.postValue(R.string.general_error)
                            requestEmbeddedRemoval(placeHolderId)
                        }
                    }
                    LoadState.ERROR -> {
                       val serverError = (error as ServerErrorException)
                           .error
                        handleServerError(serverError)
                        requestEmbeddedRemoval(placeHolderId)
                    }
                    LoadState.LOADING -> { /*NOP*/
                    }
                }
            }
        }
    }

    /**
     * Checks each filled slot against the editor HTML. An image whose link appears neither raw nor
     * &amp;-escaped is deleted from the map and the server.
     */
    fun pruneUnusedEmbeddedImages(html: String) {
        embeddedLinkIdMap.values
            .filterNotNull()
            .forEach { signEmbedded ->
                val fullLink = ApiHost.url("https://mail-api.example/webmail/${signEmbedded.link}")
                val isEncoded = html.contains(fullLink)
                // The editor may store the link with each bare & escaped as &amp;. The lookahead
                // skips ampersands already followed by "amp;", so they are not escaped twice:
                // "x=1&y=2" becomes "x=1&amp;y=2".
                val isChanged = html.contains(
                    fullLink.replace("&(?!amp;)".toRegex(), "&amp;")
                )

                // Both forms must be missing, so a link kept in either spelling is left alone.
                if (!isEncoded && !isChanged) {
                    deleteEmbeddedImage(signEmbedded)
                }
            }
    }

    /**
     * The slot is cleared before the server delete runs and regardless of its outcome, so it can
     * be reused at once. The repository call's result is not checked.
     */
    private fun deleteEmbeddedImage(signEmbedded: SignEmbeddedEntity) {
        val signatureId = (_currentSignature.value?.signId ?: 0L).toString()
        val pos = signEmbedded.pos
        embeddedLinkIdMap[pos] = null
        viewModelScope.launch(defaultDispatcher) {
            signaturesRepository.deleteEmbeddedSignature(signatureId, pos)
        }
    }

}
