package com.talnora.ene.model

import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import app.attachment.AttachmentItem
import app.mail.BindableDelegates
import com.talnora.ene.model.response.AttachmentViewMode
import java.util.ArrayList

/**
 * Each property notifies through BindableDelegates with its own number; reusing a number would mix
 * up which property changed.
 */
class AttachmentConfiguration : BaseObservable() {

    var attachments: MutableLiveData<ArrayList<AttachmentItem>> by BindableDelegates.observable(
        MutableLiveData<ArrayList<AttachmentItem>>().apply { value = arrayListOf() }, 13
    )

    /**
     * Starts true, as if no attachments had been present yet.
     */
    var wasAttachmentEmpty: Boolean by BindableDelegates.observable(true, 74)

    var viewMode: AttachmentViewMode by BindableDelegates.observable(AttachmentViewMode.TRASH, 72)

    var attachmentExpended: Boolean by BindableDelegates.observable(true, 11)

    var attachmentInfo: String by BindableDelegates.observable("", 12)
}
