/*
 * Keeps the gallery screen's interface with nothing behind it: keepCloseOnLeaving stays false, and
 * neither attaching a view nor pressing back changes any state.
 */
package com.qualevan.beagle.core.view.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The gallery's state in the variant without the debug menu: nothing is attached or selected, so
 * leaving is never held back.
 */
internal class GalleryViewModel : ViewModel() {
    val keepCloseOnLeaving: LiveData<Boolean> = MutableLiveData(false)

    fun attachToView(activity: GalleryActivity) = Unit

    fun onBackPressed() = Unit
}
