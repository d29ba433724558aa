/*
 * Loads the two stored swipe actions on the IO dispatcher. For each side it exposes a switch state
 * and a list of actions without NONE, where the other side's action is disabled. The init
 * coroutine fills every LiveData once and toggles loading around the work. Later, the set and save
 * methods change state and preferences separately and never rebuild the lists.
 */
package app.attachment

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.mail.SwipeActionResolver.SwipeAction
import app.session2.SessionPreferences
import com.talnora.ene.model.modelUi.SwipeOptionModelUi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SwipeOptionsViewModel(
    application: Application,
    private val sharedPreferencesHelper: SessionPreferences,
    private val ioDispatcher: CoroutineDispatcher,
) : ServerErrorViewModel(application) {

    private val loading = ObservableBoolean(false)
    private val firstState = MutableLiveData<Boolean>()
    val firstLiveData: LiveData<Boolean>
        get() = firstState
    private val secondState = MutableLiveData<Boolean>()
    val secondLiveData: LiveData<Boolean>
        get() = secondState
    private var firstOptions = MutableLiveData<List<SwipeOptionModelUi>>()
    val firstOptionsLiveData: MutableLiveData<List<SwipeOptionModelUi>>
        get() = firstOptions
    private var secondOptions = MutableLiveData<List<SwipeOptionModelUi>>()
    val secondOptionsLiveData: MutableLiveData<List<SwipeOptionModelUi>>
        get() = secondOptions


    init {
        viewModelScope.launch {
            loading.set(true)
            // fetchDefaultOption reads the right swipe preference, so it drives the first switch
            // and list, while the left preference drives the second.
            val defaultLeftSwipeOptionId = fetchDefaultOption()
            val defaultRightSwipeOptionId = fetchSelectedOption()
            // An id equal to NONE's switches that side off. The flag sets the switch and, through
            // buildOptions, disables every item in that side's list.
            val isDefaultLeftSwipeOptionActive = defaultLeftSwipeOptionId != SwipeAction.NONE.id
            val isDefaultRightSwipeOptionActive = defaultRightSwipeOptionId != SwipeAction.NONE.id
            firstState.value = isDefaultLeftSwipeOptionActive
            secondState.value = isDefaultRightSwipeOptionActive

            // Each list checks its own side's id and disables the id chosen for the other side, so
            // that action shows as unavailable there.
            firstOptions.value =
                buildOptions(
                    defaultLeftSwipeOptionId,
                    defaultRightSwipeOptionId,
                    isDefaultLeftSwipeOptionActive,
                )

            secondOptions.value =
                buildOptions(
                    defaultRightSwipeOptionId,
                    defaultLeftSwipeOptionId,
                    isDefaultRightSwipeOptionActive,
                )
            loading.set(false)
        }
    }

    /**
     * Example: with preselected 2, disabled 3 and active true, item 2 is checked and enabled and
     * item 3 is disabled. With active false every item is disabled, but item 2 still shows as
     * checked. A null optionTitle becomes label 0.
     */
    private fun buildOptions(
        preselectedOptionId: Int,
        disabledOptionId: Int,
        isActive: Boolean,
    ): List<SwipeOptionModelUi> =
        SwipeAction.values().filter { it.id != SwipeAction.NONE.id }.map {
            SwipeOptionModelUi(
                id = it.id,
                label = it.optionTitle ?: 0,
                isChecked = preselectedOptionId == it.id,
                isEnabled = isActive && disabledOptionId != it.id,
            )
        }

    fun getLoading(): ObservableBoolean = loading

    /**
     * Reads the left swipe preference on ioDispatcher. init feeds the result to the second switch
     * and list.
     */
    suspend fun fetchSelectedOption(): Int =
        withContext(ioDispatcher) {
            sharedPreferencesHelper.getLeftSwipeOption()
        }

    suspend fun fetchDefaultOption(): Int =
        withContext(ioDispatcher) {
            sharedPreferencesHelper.getRightSwipeOption()
        }

    /**
     * Assigns only when the value differs, so observers are not notified for a repeat. Nothing is
     * saved and the lists are not rebuilt.
     */
    fun setSecondValue(value: Boolean) {
        if (secondState.value != value) secondState.value = value
    }

    /**
     * Writes the left swipe preference, the one the second side was loaded from. No LiveData is
     * updated.
     */
    suspend fun saveSelectedOption(settingsId: Int) {
        withContext(ioDispatcher) {
            sharedPreferencesHelper.setLeftSwipeOption(settingsId)
        }
    }

    fun setFirstValue(value: Boolean) {
        if (firstState.value != value) firstState.value = value
    }

    /**
     * Writes the right swipe preference, which init loads into the first side. The option lists
     * keep their old checked and enabled states.
     */
    suspend fun saveSecondOption(settingsId: Int) {
        withContext(ioDispatcher) {
            sharedPreferencesHelper.setRightSwipeOption(settingsId)
        }
    }
}
