/*
 * Supplies a move-to-folder picker with fixed system and action folder lists built from the
 * context, live user folders read from a Realm opened during construction and closed in onCleared,
 * and a folder-info refresh started at init whose failure posts an error string resource.
 */
package app.attachment

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mail.LoadState
import com.talnora.ene.R
import com.talnora.ene.data.repository.MainRepository
import com.talnora.ene.model.mapper.Mapper
import com.talnora.ene.model.modelUi.FolderModelUi
import io.realm.Realm
import kotlinx.coroutines.launch

class MoveToFolderViewModel(
    context: Context,
    private val mainRepository: MainRepository
) : ViewModel() {

    val realm by lazy { createRealm() }

    val systemFolders: List<FolderModelUi> = Mapper.createSystemFoldersForMoveTo(context)

    val userFolders: LiveData<List<FolderModelUi>> =
        mainRepository.loadUserFolders(realm)
    val actionFolders: List<FolderModelUi> = Mapper.createActionFoldersForMoveTo(context)

    val errorMessage = MutableLiveData<Int>()

    /**
     * Runs after the property initializers above, so errorMessage exists before the refresh can
     * post to it.
     */
    init {
        loadFolders()
    }

    private fun loadFolders() {
        viewModelScope.launch {
            val resource = mainRepository.loadFoldersInfo()
            // Only ERROR is acted on; the loaded data itself is not read here.
            when (resource.status) {
                LoadState.SUCCESS,
                LoadState.LOADING -> {}
              LoadState.ERROR -> {
                    errorMessage.postValue(R.string.error_folderlistcantberetrieve)
                }
            }
        }
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    private fun createRealm(): Realm {
        return Realm.getDefaultInstance()
    }
}
