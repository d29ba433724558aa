/*
 * Holds the external account list for observers: construction sets a loading state and starts one
 * fetch, and the repository's result then replaces that state. Calling loadExternalAccounts again
 * refreshes the list the same way.
 */
package app.attachment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import logging.Logger
import app.mail.Resource
import com.talnora.ene.data.repository.ExternalAccountRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class ExternalAccountListViewModel(
    application: Application,
    private val dispatcher: CoroutineDispatcher,
    private val repository: ExternalAccountRepository
) : ServerErrorViewModel(application) {

    /**
     * Holds loading first, then whatever Resource the repository returns, success or error,
     * unchanged.
     */
    private val _result = MutableLiveData<Resource<Any>>()
    val resultLiveData: LiveData<Resource<Any>>
        get() = _result

    init {
        loadExternalAccounts()
    }

    fun loadExternalAccounts() {
        Logger.debug("loadExternalAccounts.")
        _result.value = Resource.loading()
        viewModelScope.launch(dispatcher) {
            val result = repository.getExternalAccountList()
            _result.value = result
        }
    }


}
