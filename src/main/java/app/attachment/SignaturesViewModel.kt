/*
 * Builds the signature picker list and tracks whether the mobile signature is on. Construction
 * reads that flag from session preferences and requests the server list. Both success and failure
 * end in updateSignatures; on failure an error message is posted first and the signatures stored
 * in the database are used instead. loadSignaturesFromDb refreshes from the database alone, and
 * setEnabled keeps the flag and the preferences in step.
 */
package app.attachment

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import app.mail.SignatureFactory
import app.session2.SessionPreferences
import com.talnora.ene.R
import com.talnora.ene.data.repository.SignaturesRepository
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.SignatureEntity

class SignaturesViewModel(
    application: Application,
    private val signaturesRepository: SignaturesRepository,
    private val sharedPreferences: SessionPreferences
) : ServerErrorViewModel(application) {

    val errorMessage = MutableLiveData<Int?>()
    val signatures = MutableLiveData<MutableList<SignatureEntity>?>()
    /**
     * Set while the server request runs and cleared by updateSignatures or the error path.
     */
    val loading = ObservableBoolean(false)
    val enabled = ObservableBoolean(false)

    init {
        enabled.set(sharedPreferences.isMobileSignature())
        loadSignatures()
    }

    /**
     * The result is ordered as the mobile signature, the empty signature, the loaded signatures,
     * then the no-signature entry. With two loaded signatures, neither of them default, the list
     * holds five items and the last one is marked selected.
     */
    private fun updateSignatures(signatureList: List<SignatureEntity>) {
        val items = ArrayList<SignatureEntity>()
        items.add(SignatureFactory().createMobileSignature(getApplication<Application>(), enabled.get()))
        items.add(SignatureEntity.emptySignature())
        items.addAll(signatureList)

        // The "no signature" entry counts as selected when no signature is the default
        val createNoSignature = SignatureFactory().createNoSignature(
            getApplication<Application>(),
            signatureList.count { it.signDefault } == 0
        )

        items.add(createNoSignature)
        loading.set(false)
        // The server's list arrives on the network thread, so the value is posted.
        signatures.postValue(items)
    }

    private fun loadSignatures() {
        loading.set(true)
        signaturesRepository.getSignatureList(
            { onSignaturesLoaded(it) },
            { onSignaturesError(it) })
    }

    private fun onSignaturesLoaded(response: List<SignatureEntity?>) {
        updateSignatures(response.filterNotNull())
    }

    private fun onSignaturesError(serverError: ServerError) {
        loading.set(false)
        // A messageId of 0 is replaced by the generic signature-unavailable string.
        errorMessage.postValue(
            if (serverError.messageId == 0) R.string.error_signature_unavailable else serverError.messageId)
        signaturesRepository.getSignaturesFromDb { onSignaturesFallbackLoaded(it) }
    }

    private fun onSignaturesFallbackLoaded(response: List<SignatureEntity?>) {
        updateSignatures(response.filterNotNull())
    }

    private fun onLocalSignaturesLoaded(response: List<SignatureEntity?>) {
        updateSignatures(response.filterNotNull())
    }

    /**
     * The mobile signature entry already in the list keeps its old state until the list is
     * rebuilt.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled.set(enabled)
        sharedPreferences.setMobileSignature(enabled)
    }

    fun loadSignaturesFromDb() {
        signaturesRepository.getSignaturesFromDb { onLocalSignaturesLoaded(it) }
    }

}
