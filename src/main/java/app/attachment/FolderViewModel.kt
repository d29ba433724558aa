package app.attachment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.session2.SessionPreferences
import com.talnora.ene.data.repository.MainRepository
import io.realm.Realm

class FolderViewModel (
    private val repository: MainRepository,
    sharedPreferences: SessionPreferences) : ViewModel() {

    val realm: Realm by lazy {
        createRealm()
    }

    /**
     * Reading realm here forces the lazy Realm open during construction, on the thread that builds
     * this view model.
     */
    private val folders = repository.loadFolders(realm)

    private val selectedCount = MutableLiveData(sharedPreferences.unreadMailsFromNotification)

    companion object {
        private fun createRealm(): Realm {
            return Realm.getDefaultInstance()
        }
    }
}
