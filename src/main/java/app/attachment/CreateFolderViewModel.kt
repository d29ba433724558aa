/*
 * Backs a create-folder form: the name and an optional parent folder live in LiveData, are
 * validated, turned into a parent path and sent to the folder repository, whose callbacks post the
 * created folder, the loading flag or an error string resource. The Realm it opens is closed in
 * onCleared.
 */
package app.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mail.SharedTextHolder
import com.talnora.ene.R
import com.talnora.ene.data.repository.FolderRepository
import com.talnora.ene.data.repository.MainRepository
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.modelUi.CreateFolder
import com.talnora.ene.model.modelUi.FolderModelUi
import io.realm.Realm
import kotlinx.coroutines.launch
import logging.Logger

class CreateFolderViewModel(
    private val mainRepository: MainRepository,
    private val folderRepository: FolderRepository
) : ViewModel() {

    /**
     * Lazy, but the userFolders initializer reads it, so it opens during construction on the
     * constructing thread.
     */
    val realm by lazy { createRealm() }

    val folderName    = MutableLiveData<String>("")
    val userFolders: LiveData<List<FolderModelUi>> =
        mainRepository.loadUserFolders(realm)
    val selectingParent = MutableLiveData(false)
    val selectedFatherFolder = MutableLiveData<FolderModelUi?>()
    val isLoading        = MutableLiveData<Boolean>()
    val errorMessage     = MutableLiveData<Int>()
    val createdFolder    = MutableLiveData<CreateFolder?>()





    /**
     * Null unless a folder is given and parent selection is on. Otherwise the selected parent's
     * name is prefixed by the name of the userFolders entry whose functionalName matches its
     * fatherFunctionalName, plus SharedTextHolder.sharedText: parent "B" under "A" gives "A", the
     * shared text, then "B". No match leaves just "B"; with several matches the last one wins.
     */
    private fun buildFolderPath(folder: FolderModelUi?): String? {
        return if (folder != null && selectingParent.value == true) {
            val functionalName = selectedFatherFolder.value?.name
            val fatherFunctionnalName =  selectedFatherFolder.value?.fatherFunctionalName


            var separator = ""
            userFolders.value?.forEach {

                if (it.functionalName == fatherFunctionnalName) {
                    separator = it.name?: ""
                    separator += SharedTextHolder.sharedText
                }
            }
            ""+separator+functionalName
        } else null
    }



    private fun isFormValid(): Boolean {
        val nameOk = !folderName.value.isNullOrEmpty()
        // selectingParent starts as false and must never be set to null, or this throws.
        val parentOk = !selectingParent.value!! || selectedFatherFolder.value != null
        return nameOk && parentOk
    }

    /**
     * Any code not listed falls back to the general error.
     */
    private fun toErrorStringRes(e: ServerError): Int = when(e.code) {
        301  -> R.string.error_bad_folder_name
        320  -> R.string.error_name_already_used
        313  -> R.string.error_folder_count_limit
        302  -> R.string.error_limit_horizontal
        303  -> R.string.error_limit_vertical
        else -> R.string.general_error
    }

    private fun createRealm(): Realm {
        return Realm.getDefaultInstance()
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    fun createFolder() {
        // Both kinds of validation failure post this same empty-name message.
        if (!isFormValid()) {
            errorMessage.postValue(R.string.error_empty_folder_name)
            return
        }

        // Loading is cleared by whichever callback runs; postValue lets the callbacks run off the
        // main thread.
        isLoading.postValue( true)
        val fatherName  =  buildFolderPath(selectedFatherFolder.value)


        folderRepository.createFolder(
            folderName.value?:"",
            fatherName,
            { folder ->
                createdFolder.postValue( folder)
                isLoading.postValue(  false)
                Logger.debug("Folder create !")
            },
            { error ->
                createdFolder.postValue(  null)
                isLoading.postValue(  false)
                Logger.debug( "Error when try to create folder :/")
                errorMessage.postValue( toErrorStringRes(error)
                )
            }
        )
    }

    fun loadFolderByFunctionalName(funcName: String) {

        viewModelScope.launch{
            folderRepository.getFolderByFunctionalName(funcName)?.let { folder ->
                selectedFatherFolder.postValue(folder)
                selectingParent.postValue(true)
            }
        }
    }

    /**
     * Uses setValue, so call it on the main thread. Turning selection on defaults the parent to
     * the first loaded user folder if none is chosen yet; turning it off keeps the choice, which
     * buildFolderPath then ignores.
     */
    fun setSelectingParent(selecting: Boolean) {
        if (selecting) {
            userFolders.value?.let { theFolders ->
                if (theFolders.isNotEmpty() && selectedFatherFolder.value == null) {
                    selectedFatherFolder.value = theFolders[0]
                }
            }
        }
        selectingParent.value = selecting
    }
}
