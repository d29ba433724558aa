/*
 * Runs a terms acceptance call for a token and exposes its progress as a read-only flow. The flow
 * starts at null, moves to Loading, then ends in Success or Error.
 */
package app.attachment

import app.expiry.StatusChecker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AcceptTermsViewModel(private val acceptTermsUseCase: StatusChecker) :
    ViewModel() {

        private val uiState = MutableStateFlow<LoadState?>(null)

    private val uiStateFlow: StateFlow<LoadState?> = uiState.asStateFlow()

    fun getUiStateFlow(): StateFlow<LoadState?> = uiStateFlow

    fun acceptTerms(token: String) {
        viewModelScope.launch {
            // Loading is set before the suspending call, so observers see it for the whole wait.
            // Each call launches its own coroutine and overwrites the earlier state.
            uiState.value = LoadState.Loading
            val success = acceptTermsUseCase.checkPending(token)

            if (success) {
                uiState.value = LoadState.Success
            } else {
                uiState.value = LoadState.Error
            }
        }
    }
}
