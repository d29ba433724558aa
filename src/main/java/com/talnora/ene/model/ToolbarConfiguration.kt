/*
 * Holds the toolbar title as a bindable property that starts empty.
 */
package com.talnora.ene.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.talnora.ene.BR
import app.mail.BindableDelegates

class ToolbarConfiguration : BaseObservable() {

    @get:Bindable
    var title: String by BindableDelegates.observable("", BR.title)
}
