/*
 * Holds share state for data binding. Each property delegates to DelegateFactory.bindable, which
 * gets its initial value and the matching generated BR id. @get:Bindable exposes each getter to
 * binding layouts.
 */
package com.talnora.mailanddrive.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.laposte.lapostenet.BR
import com.talnora.mailanddrive.model.modelUi.ShareFileModelUi
import java.util.ArrayList
import delegates.DelegateFactory

class ShareConfiguration : BaseObservable() {

    /**
     * The LiveData starts with an empty ArrayList already set, so its value is non-null before any
     * files are added.
     */
    @get:Bindable
    var shareFiles: MutableLiveData<ArrayList<ShareFileModelUi>> by DelegateFactory.bindable(
        MutableLiveData<ArrayList<ShareFileModelUi>>().apply { value = ArrayList() },
        BR.shareFiles
    )

    @get:Bindable
    var shareNullOrEmpty: Boolean by DelegateFactory.bindable(true, BR.shareNullOrEmpty)

    @get:Bindable
    var shareExpended: Boolean by DelegateFactory.bindable(true, BR.shareExpended)

    @get:Bindable
    var shareInfo: String by DelegateFactory.bindable("", BR.shareInfo)

    @get:Bindable
    var shareExpirationDate: String by DelegateFactory.bindable("", BR.shareExpirationDate)

    @get:Bindable
    var deleteAllButtonVisible: Boolean by DelegateFactory.bindable(false, BR.deleteAllButtonVisible)
}
