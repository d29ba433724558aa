package app.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import inappreview.DebugInfo
import inappreview2.IarDebug
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class IarDebugViewModel(
    dispatcher: CoroutineDispatcher,
    private val iarDebug: IarDebug
) : ViewModel() {
    /**
     * Starts null, so observers see null until iarDebug returns its DebugInfo.
     */
    private val liveData = MutableLiveData<DebugInfo?>(null)
    val state: LiveData<DebugInfo?> = liveData


    init {
        viewModelScope.launch(dispatcher) {
            liveData.value = iarDebug.invoke()
        }
    }
}
