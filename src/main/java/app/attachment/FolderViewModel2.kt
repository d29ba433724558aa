/*
 * Holds the UI state for renaming and deleting mail folders and runs those repository calls in
 * viewModelScope. Each operation sets loading to true before it starts and clears it once a
 * SUCCESS or ERROR result arrives, writing a string resource id to errorMessage on failure.
 * Deleting first empties the folder and its subfolders in parallel and removes the folder only if
 * every emptying step succeeded. userFolder and hasSubFolders are recomputed from folderNameInput
 * whenever it changes.
 */
package app.attachment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.mail.LoadState
import app.mail.SharedTextHolder
import com.talnora.ene.R
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.data.repository.MainRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class FolderViewModel2(
    private val mainRepository: MainRepository,
    private val mailRepository: MailRepository,
) : ViewModel() {
    val loading = MutableLiveData<Boolean>()

    /**
     * Holds a string resource id, not the text, so the observer resolves it.
     */
    val errorMessage = MutableLiveData<Int>()

    val folderNameInput = MutableLiveData<String>()

    /**
     * Derived flags update only when folderNameInput is set; before that they hold no value.
     */
    val userFolder = folderNameInput.map { isUserFolderName(it) }
    val hasSubFolders = folderNameInput.map { isSubFolder(it) }

    var currentFolderName: String = ""

    var folders: List<String> = listOf()

    fun renameFolder(
        oldFolderFunctionalName: String,
        newFolderName: String,
        success: (String, String) -> Unit,
        error: () -> Unit,
    ) {
        loading.value = true
        viewModelScope.launch {
            // On SUCCESS both the old functional name and the new name are passed to success, so
            // the caller can update its own list.
            val result = mainRepository.renameFolder(
                oldFolderFunctionalName,
                newFolderName,
            )
            when (result.status) {
                LoadState.LOADING -> {}
                LoadState.SUCCESS -> {
                    loading.value = false
                    success(oldFolderFunctionalName, newFolderName)
                }

                LoadState.ERROR -> {
                    loading.value = false
                    errorMessage.value = R.string.general_error
                    error()
                }
            }
        }
    }

    fun deleteFolderAndSubFolders(
        folderFunctionalName: String,
        subFolders: List<String>,
        success: () -> Unit,
    ) {
        loading.value = true
        viewModelScope.launch {
            // The folder itself is added last, after its subfolders, so all of them are emptied in
            // one parallel batch.
            val folders = mutableListOf<String>()
            folders.addAll(subFolders)
            folders.add(folderFunctionalName)

            // empty the sub folders and the folder itself in parallel
            folders.map {
                async { mailRepository.deleteAll(it) }
            }.awaitAll().let { resources ->
                if (resources.find { it.status != LoadState.SUCCESS } != null) {
                    loading.value = false
                    errorMessage.value = R.string.general_error
                    return@launch
                }
            }
            // then delete the folder itself
            deleteFolder(folderFunctionalName, success)
        }
    }

    /**
     * Runs only after every emptying step succeeded; on ERROR the message is set and success is
     * not called.
     */
    private suspend fun deleteFolder(functionalName: String, success: () -> Unit) {
        val result = mainRepository.deleteFolder(functionalName)
        when (result.status) {
            LoadState.SUCCESS -> {
                loading.value = false
                success()
            }

            LoadState.LOADING -> {}
            LoadState.ERROR -> {
                loading.value = false
                errorMessage.value = R.string.general_error
            }
        }
    }

    companion object {
        /**
         * [folderName] is a functional name with all its path from root
         */
        private fun isUserFolderName(folderName: String) = folderName.startsWith("UF_")

        /**
         * [folderName] is a functional name with all its path from root
         */
        private fun isSubFolder(folderName: String): Boolean {
            // A name with two separators splits into three parts and gives true; one separator
            // gives two parts and false.
            return folderName.split(SharedTextHolder.sharedText).size > 2
        }
    }
}
