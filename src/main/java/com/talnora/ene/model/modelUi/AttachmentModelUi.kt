/*
 * Holds one attachment's display data for data binding, plus a mutable expansion flag whose
 * changes BaseObservable reports to bound views.
 */
package com.talnora.ene.model.modelUi

import androidx.databinding.BaseObservable
import app.mail.BindableDelegates
import com.talnora.ene.R

/**
 * The flag is declared in the body, so equals, hashCode and copy ignore it, and each copy starts
 * unexpanded.
 */
data class AttachmentModelUi(
    val mailFolder: String,
    val mailUID: Long,
    val mailDate: String,
    val mailDateUTC: Long,
    val rank: String,
    val filename: String,
    val size: Int,
    val type: String,

    val attachmentLink: String,
    val imagePreviewLink: String?,
    val fileResId: Int = R.drawable.ic_thumb_file,
    val isDeleted: Boolean = false,
) : BaseObservable() {

    // 29 is the binding field id notified when the value changes
    var isExpanded: Boolean by BindableDelegates.observable(false, 29)
}
