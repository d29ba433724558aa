/*
 * Exposes a bindable toolbar title that starts empty and is delegated to DelegateFactory.bindable
 * with BR.title.
 */
package com.talnora.mailanddrive.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.laposte.lapostenet.BR
import delegates.DelegateFactory

class ToolbarConfiguration : BaseObservable() {

    @get:Bindable
    var title: String by DelegateFactory.bindable("", BR.title)
}
