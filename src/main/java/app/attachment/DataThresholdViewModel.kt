/*
 * Keeps the data threshold from SettingsRepository in LiveData for the screen, and writes each
 * seek bar change back to the repository.
 */
package app.attachment

import android.app.Application
import android.widget.SeekBar
import androidx.lifecycle.MutableLiveData
import com.talnora.ene.data.repository.SettingsRepository

class DataThresholdViewModel(
    application: Application,
    private val settingsRepository: SettingsRepository
) : ServerErrorViewModel(application) {

    private val dataThreshold = MutableLiveData<Int>()

    init {
        // postValue delivers the stored value asynchronously, so observers may briefly see no
        // value.
        dataThreshold.postValue(settingsRepository.dataThreshold)
    }

    fun getDataThreshold(): MutableLiveData<Int> = dataThreshold

    /**
     * The seek bar and fromUser are unused, so every progress change is saved, and the LiveData is
     * not updated.
     */
    fun onThresholdChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        settingsRepository.dataThreshold = progress
    }
}
