/*
 * Observable state for a message's attachment area, for use with data-binding layouts. Each
 * property is delegated to DelegateFactory.bindable together with its generated BR field id, which
 * is how data binding identifies which bound property changed. The initial values describe an
 * expanded section holding no attachments, shown in TRASH mode, with empty info text.
 */
package com.talnora.mailanddrive.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.talnora.mailanddrive.BR
import com.talnora.mailanddrive.model.response.AttachmentViewMode
import cf.AttachmentFileUri
import ue.DelegateFactory

class AttachmentConfiguration : BaseObservable() {

    @get:Bindable
    var attachments: MutableLiveData<ArrayList<AttachmentFileUri>> by DelegateFactory.bindable(MutableLiveData<ArrayList<AttachmentFileUri>>().apply {
        n(
            arrayListOf()
        )
    }, BR.attachments)

    /**
     * Starts as true, in line with the empty initial attachment list.
     */
    @get:Bindable
    var wasAttachmentEmpty: Boolean by DelegateFactory.bindable(true, BR.wasAttachmentEmpty)

    @get:Bindable
    var viewMode: AttachmentViewMode by DelegateFactory.bindable(AttachmentViewMode.TRASH, BR.viewMode)

    @get:Bindable
    var attachmentExpended: Boolean by DelegateFactory.bindable(true, BR.attachmentExpended)

    @get:Bindable
    var attachmentInfo: String by DelegateFactory.bindable("", BR.attachmentInfo)
}
