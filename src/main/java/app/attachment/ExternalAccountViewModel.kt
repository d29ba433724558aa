/*
 * Adds, edits and deletes external mail accounts through the repository, and each operation
 * reports on its own LiveData. Every call follows the same steps: build a request that carries the
 * session access token, publish a loading state, then run the repository call in a coroutine on
 * the injected dispatcher. Success is published only when the status is SUCCESS and the data is
 * non-null; any other outcome becomes an error with an empty list and the repository's error.
 * Delete and update reject a null identifier at once with an error whose error field is null, and
 * the repository is not called.
 */
package app.attachment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.mail.LoadState
import app.mail.Resource
import app.session2.SessionPreferences
import com.talnora.ene.data.repository.ExternalAccountRepository
import com.talnora.ene.model.response.ExternalAccountRequestBody
import com.talnora.ene.model.response.ExternalAccountUpdateAccountRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class ExternalAccountViewModel(
    application: Application,
    private val dispatcher: CoroutineDispatcher,
    private val repository: ExternalAccountRepository,
    private val sharedPreferences: SessionPreferences
) : ServerErrorViewModel(application) {

    /**
     * Each operation has its own stream, so an add and a delete in flight do not overwrite each
     * other's state.
     */
    private val _addResult = MutableLiveData<Resource<Any>>()
    val addResultLiveData: LiveData<Resource<Any>>
        get() = _addResult

    private val _updateResult = MutableLiveData<Resource<Any>>()
    val updateResultLiveData: LiveData<Resource<Any>>
        get() = _updateResult

    private val _deleteResult = MutableLiveData<Resource<Any>>()
    val deleteResultLiveData: LiveData<Resource<Any>>
        get() = _deleteResult

    fun addAccount(
        username: String,
        password: String,
        imap: String,
        port: Int
    ) {
        // The access token is read when addAccount is called, so the request carries the token
        // current at that moment.
        val externalAccount = ExternalAccountRequestBody(
            login = username,
            password = password,
            imapServer = imap,
            port = port,
            tok = sharedPreferences.accessToken
        )
        _addResult.value = Resource.loading()
        viewModelScope.launch(dispatcher) {
            val result = repository.addExternalAccount(externalAccount.bodyMap)
            // A SUCCESS with null data is still reported as an error, so observers see success
            // only when there is a payload.
            if (result.status == LoadState.SUCCESS) {
                if (result.data != null) {
                    _addResult.setValue(Resource.success(result.data))
                } else {
                    _addResult.setValue(Resource(LoadState.ERROR, emptyList<Any>(), result.error))
                }
            } else {
                _addResult.setValue(Resource(LoadState.ERROR, emptyList<Any>(), result.error))
            }
        }
    }

    fun deleteAccount(accountId: String?) {
        // For a null id the error is published synchronously, and no loading state comes before
        // it.
        if (accountId == null) {
            _deleteResult.setValue(Resource(LoadState.ERROR, emptyList<Any>(), null))
            return
        }
        _deleteResult.value = Resource.loading()
        viewModelScope.launch(dispatcher) {
            val result = repository.deleteExternalAccount(sharedPreferences.accessToken, accountId)
            // Same outcome rule as addAccount: success needs both SUCCESS status and non-null
            // data.
            if (result.status === LoadState.SUCCESS) {
                if (result.data != null) {
                    _deleteResult.value = Resource.success(result.data)
                } else {
                    _deleteResult.value = Resource(LoadState.ERROR, emptyList<Any>(), result.error)
                }
            } else {
                _deleteResult.value = Resource(LoadState.ERROR, emptyList<Any>(), result.error)
            }
        }
    }

    fun updateAccount(
        emailAddress: String?,
        username: String,
        password: String,
        imap: String,
        port: Int,
        accountId: String?
    ) {
        // Only emailAddress is checked, so a null accountId is still passed through to the
        // repository.
        if (emailAddress == null) {
            _updateResult.value = Resource(LoadState.ERROR, emptyList<Any>(), null)
            return
        }
        // The request's accountId field takes the email address, while the separate accountId
        // argument goes to the repository call.
        val externalAccount = ExternalAccountUpdateAccountRequest(
            accountId = emailAddress,
            login = username,
            password = password,
            imapServer = imap,
            port = port,
            tok = sharedPreferences.accessToken
        )
        _updateResult.value = Resource.loading()
        viewModelScope.launch(dispatcher) {
            val result = repository.editExternalAccount(externalAccount.bodyMap, accountId)
            if (result.status === LoadState.SUCCESS) {
                if (result.data != null) {
                    _updateResult.value = Resource.success(result.data)
                } else {
                    _updateResult.value = Resource(LoadState.ERROR, emptyList<Any>(), result.error)
                }
            } else {
                _updateResult.value = Resource(LoadState.ERROR, emptyList<Any>(), result.error)
            }
        }
    }

}
