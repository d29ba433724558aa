/*
 * Loads the in-app review debug state once, when the ViewModel is created, and publishes it as
 * observable LiveData for a debug screen.
 */
package app.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import inappreview2.IarDebug
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import model.IarDebugState

class IarDebugViewModel(
    dispatcher: CoroutineDispatcher,
    private val iarDebug: IarDebug
) : ViewModel() {
    /**
     * Starts null, so observers see null until iarDebug returns its IarDebugState.
     */
    private val liveData = MutableLiveData<IarDebugState?>(null)
    val state: LiveData<IarDebugState?> = liveData


    init {
        viewModelScope.launch(dispatcher) {
            // Runs once per instance; the result of invoke replaces the initial null.
            liveData.value = iarDebug.invoke()
        }
    }
}
