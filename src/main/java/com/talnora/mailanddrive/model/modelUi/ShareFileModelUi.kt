/*
 * Describes one file in a share list, with observable upload progress and state flags for
 * data-binding views.
 */
package com.talnora.mailanddrive.model.modelUi

import androidx.databinding.BaseObservable
import util.DelegateFactory

/**
 * As a data class, equals, hashCode and copy use only the four constructor properties; progression
 * and the state flags are not compared or copied.
 */
data class ShareFileModelUi(
    val name: String,
    val key: String,
    var sizeInBytes: Long,
    val showCancel: Boolean = true
): BaseObservable() {

    // second arguments are the data-binding field ids of the properties
    private val progressionDelegate = DelegateFactory.create(0, 43)
    var progression: Int by progressionDelegate

    private val uploadingDelegate = DelegateFactory.create(false, 63)
    var uploading: Boolean by uploadingDelegate

    private val pendingDelegate = DelegateFactory.create(false, 41)
    var pending: Boolean by pendingDelegate

    private val deletingDelegate = DelegateFactory.create(false, 22)
    var deleting: Boolean by deletingDelegate
}
