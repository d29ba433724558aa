/*
 * Holds the state of a share view for data binding: the shared files, whether the list is empty or
 * expanded, info and expiry texts, and delete-all visibility. Each @Bindable property is backed by
 * BindableDelegates.observable with its own BR id.
 */
package com.talnora.ene.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.talnora.ene.BR
import app.mail.BindableDelegates
import com.talnora.ene.model.modelUi.ShareFileModelUi

class ShareConfiguration : BaseObservable() {

    @get:Bindable
    var shareFiles: MutableLiveData<ArrayList<ShareFileModelUi>> by BindableDelegates.observable(MutableLiveData<ArrayList<ShareFileModelUi>>().apply {
        value = arrayListOf()
    }, BR.shareFiles)

    /**
     * Starts true to match the empty initial list; this class never recomputes it from shareFiles,
     * so callers set it.
     */
    @get:Bindable
    var shareNullOrEmpty: Boolean by BindableDelegates.observable(true, BR.shareNullOrEmpty)

    @get:Bindable
    var shareExpended: Boolean by BindableDelegates.observable(true, BR.shareExpended)

    @get:Bindable
    var shareInfo: String by BindableDelegates.observable("", BR.shareInfo)

    @get:Bindable
    var shareExpirationDate: String by BindableDelegates.observable("", BR.shareExpirationDate)

    @get:Bindable
    var deleteAllButtonVisible: Boolean by BindableDelegates.observable(false, BR.deleteAllButtonVisible)
}
