/*
 * Holds the current InputMethod in Compose mutable state, so composables that read getCurrentValue
 * recompose whenever setCurrentValue stores a new method.
 */
package app.input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class InputMethodHolder constructor(method: InputMethod, private val scope: (InputMethod) -> Unit) : InputMethodManager {
    private val state : MutableState<InputMethod> = mutableStateOf(method)


    override fun getCurrentValue(): InputMethod {
        return state.value;
    }

    fun setCurrentValue(method: InputMethod){
        state.value = method;
    }
}
