package com.talnora.ene.model.modelUi

import android.graphics.Bitmap

import androidx.databinding.BaseObservable
import com.talnora.ene.model.response.PropertyName

import app.mail.Base64Bitmap

data class MailBodyEntityModelUi(
    var header : MailBodyHeaderModelUi?,
    var headerProperty : Map<String, String>,
    var attachment : List<AddAttachmentInfoModelUi>?,
    val next : Long,
    val previous : Long,
    val nextFolder : String?,
    val previousFolder : String?,
    val message : String,
    val isPhishing: Boolean?,
    val allPjColonneLink : String?,
    val askMDN : Boolean,
) : BaseObservable() {

    private val bimiIndicator get() = headerProperty[PropertyName.BIMI_INDICATOR.propertyName]?:""

    var bimiBitmap : Bitmap? =null

    init {
        // The bitmap is decoded only once, at construction. Later changes to headerProperty do not
        // decode it again.
        if (bimiIndicator.isNotEmpty() && bimiBitmap == null)
            bimiBitmap = Base64Bitmap.decodeBase64Bitmap(bimiIndicator)
    }

    val folderName: String
        get() = header?.id?.folder?: ""

    companion object{
        fun emptyMailBodyEntity(): MailBodyEntityModelUi {
            // This instance has no header, no attachments and no neighbours: next and previous are
            // 0.
            return MailBodyEntityModelUi(null, mapOf(),null, 0, 0, "", "", "", false,"",false)
        }
    }
}
