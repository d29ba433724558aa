/*
 * Row state for a shared file, with progress and status flags that notify bound views whenever
 * set; data-class equality and copy cover only the constructor fields.
 */
package com.talnora.ene.model.modelUi

import androidx.databinding.BaseObservable
import app.mail.BindableDelegates

data class ShareFileModelUi(
    val name: String,
    val key: String,
    var sizeInBytes: Long,
    val showCancel: Boolean = true) : BaseObservable(){

    var progression: Int by BindableDelegates.observable(0, 49)
    var uploading: Boolean by BindableDelegates.observable(false, 69)
    var pending: Boolean by BindableDelegates.observable(false, 46)
    var deleting: Boolean by BindableDelegates.observable(false, 24)

}
