/*
 * Drives one folder's mail list. loadFolder and searchMailHeaders each take a MailHeadersResult
 * from the repository, and show rewires three mediators to it: dataState for pages, apiCallState
 * for the call status and errorMessage for network errors, so only the latest result feeds the
 * screen. A Realm opened on first use backs the sending, category and search queries, and a change
 * listener on the folder's stored headers invalidates the shared PagerHolder. Each list action is
 * split into a local step, behind updateUi or localOnly, that edits the store and invalidates the
 * pager, and a server step behind sendToServer, so the screen can run them at different times;
 * server failures reach snackbarMessage.
 */
package app.attachment

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.ads.AdScreen
import app.ads.AdvertisementService
import app.mail.LoadState
import app.mail.ServerErrorException
import app.mail.SwipeActionResolver
import app.paging.PagerHolder
import app.session2.SessionPreferences
import com.talnora.ene.data.repository.AnalyticsRepository
import com.talnora.ene.data.repository.MailConfigRepository
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.data.repository.MainRepository
import com.talnora.ene.data.repository.RecentSearchRepository
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.model.MailHeadersResult
import com.talnora.ene.model.MailListApiCallState
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.FlagAction
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.ReadUnreadAction
import com.talnora.ene.model.response.SignalAction
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.isCategory
import com.talnora.ene.model.response.isSendingFuncName
import com.talnora.ene.model.response.isUser
import io.realm.Realm
import io.realm.RealmResults
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import search.TextValue
import kotlinx.coroutines.flow.Flow

/**
 * The mail list of one folder: its pages, the search in it, the selection and the list actions
 * (read, flag, delete, move, spam), first applied to the local store, then sent to the server.
 */
class MailViewModel(
    application: Application,
    private val externalScope: CoroutineScope,
    private val advertisementService: AdvertisementService,
    analyticsRepository: AnalyticsRepository,
    private val mailRepository: MailRepository,
    private val mainRepository: MainRepository,
    private val mailConfigRepository: MailConfigRepository,
    private val recentSearchRepository: RecentSearchRepository,
    private val pagedCache: PagerHolder,
    private val sessionPreferences: SessionPreferences,
    private val dispatcher: CoroutineDispatcher
) : BaseAdViewModel(application, advertisementService, analyticsRepository) {

    /**
     * Opened on first access; onCleared closes it only if some call actually opened it.
     */
    private val realmLazy = lazy { Realm.getDefaultInstance() }
    private val realm: Realm by realmLazy
    /**
     * The live query whose listener invalidates the pager; kept so the listener can be removed
     * before a new folder or a search replaces it.
     */
    private var folderHeaders: RealmResults<MailHeaderDb>? = null

    private val dataState = MediatorLiveData<PagingData<MailHeaderModelUi>>()
    private val apiCallState = MediatorLiveData<MailListApiCallState>()
    private val loading = MutableLiveData(false)
    /**
     * The result currently wired into the mediators; show detaches its sources before wiring a new
     * one.
     */
    private var source: MailHeadersResult? = null

    var currentFolder: String = ""
    /**
     * Kept so setLoadingFlag can rerun the search on a pull to refresh.
     */
    var searchQuery: String = ""
    var busy: Boolean = false
    val selectionMode = ObservableBoolean(false)
    val selectedCount = MutableLiveData(0)
    /**
     * The live selection list; selectedMailHeaders returns a copy that later selection changes do
     * not affect.
     */
    var selectedMails = ArrayList<MailHeaderModelUi>()
    val selectedMailHeaders: List<MailHeaderModelUi> get() = selectedMails.toList()

    /** The compose button shows except in the trash and junk folders. */
    val isDrawerOpen = ObservableBoolean(true)
    val searchLoading = ObservableBoolean(false)
    val searchVisible = MutableLiveData(false)
    val searchActive = MutableLiveData(false)
    val isSearchActive: Boolean get() = searchActive.value == true
    val snackbarMessage = MutableLiveData<String>()
    val errorMessage = MediatorLiveData<String>()
    val folderToDelete = MutableLiveData<SystemFolder?>()
    val searchResults: Flow<List<TextValue>> = recentSearchRepository.getRecentSearches()

    val dataStateLive: LiveData<PagingData<MailHeaderModelUi>> get() = dataState
    val apiCallStateLive: LiveData<MailListApiCallState> get() = apiCallState
    val loadingLiveCompat: LiveData<Boolean> get() = loading

    /** Pulling the list while a snackbar shows only stops the refresh indicator. */
    var searchFlag: Boolean
        get() = loading.value == true
        set(value) {
            // Writes the shared loading value only: unlike setLoadingFlag, no reload is started.
            loading.value = value
        }

    val isPriorityEnabled: Boolean get() = mailConfigRepository.isPriorityEnabled()
    val isFlippingEnabled: Boolean get() = mailConfigRepository.isFlippingEnabled()

    fun isBottomActionBarEnabled(): Boolean = mailConfigRepository.isBottomActionBarEnabled()

    /**
     * User folders and system folders count as separate screens for the ad policy.
     */
    override fun isAdEnabled(): Boolean = advertisementService.canShowOnScreen(
        if (currentFolder.isUser) AdScreen.USER_FOLDER_MAIL_LIST else AdScreen.SYSTEM_FOLDER_MAIL_LIST
    )

    /** Mails can be signalled where the folder allows the spam action. */
    fun isSearchVisible(): Boolean = SwipeActionResolver(getApplication<Application>().resources)
        .resolveSwipeAction(SwipeActionResolver.SwipeAction.SPAM.id, currentFolder) != SwipeActionResolver.SwipeAction.NONE

    /**
     * Both swipe options are read on dispatcher, off the caller's thread; getCachedFlag returns
     * the left option and getStoredFlag the right one.
     */
    suspend fun getCachedFlag(): Int = withContext(dispatcher) { sessionPreferences.getLeftSwipeOption() }

    suspend fun getStoredFlag(): Int = withContext(dispatcher) { sessionPreferences.getRightSwipeOption() }

    //region Folder pages

    fun loadFolder(folder: String) {
        // Stored before the load so later actions, refreshes and stopSearch target this folder.
        currentFolder = folder
        observeFolderHeaders(folder)
        show(
            when {
                // Pending sending mails and category folders are read through the Realm; any other
                // folder loads through the repository without it.
                folder.isSendingFuncName -> mailRepository.loadSendingMails(realm)
                folder.isCategory -> mailRepository.loadCategoryMailHeaders(realm, folder)
                else -> mailRepository.loadMailHeaders(folder)
            }
        )
    }

    /**
     * The pages are read from the local store: each change of the folder's stored headers reloads
     * them.
     */
    private fun observeFolderHeaders(folder: String) {
        // Drops the previous folder's listener, so only one query invalidates the pager.
        folderHeaders?.removeAllChangeListeners()
        folderHeaders = realm.where(MailHeaderDb::class.java).equalTo("folder", folder).findAll().also {
            // Any insert, update or delete among this folder's headers invalidates the whole
            // shared pager, not just the changed rows.
            it.addChangeListener { _, _ -> pagedCache.invalidate() }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun show(result: MailHeadersResult) {
        // Detaches the previous result before attaching the new one; otherwise a late emission
        // from an old folder or search would still reach the screen.
        source?.let {
            dataState.removeSource(it.data)
            apiCallState.removeSource(it.apiCallState)
            errorMessage.removeSource(it.networkErrors)
        }
        source = result
        // A list kept on the device (the sending folder) gives no page once it is empty.
        dataState.addSource(result.data as LiveData<PagingData<MailHeaderModelUi>?>) { data ->
            dataState.value = data ?: PagingData.empty()
        }
        apiCallState.addSource(result.apiCallState) { apiCallState.value = it }
        errorMessage.addSource(result.networkErrors) { error -> error?.let { errorMessage.value = getErrorMessage(it) } }
    }

    /**
     * Loads the folder's first page again from the server, showing the refresh indicator when
     * [loading] is set.
     */
    fun setLoadingFlag(loading: Boolean) {
        this.loading.value = loading
        // Example: with search active, the query "abc" has three characters and reruns the search;
        // "ab" reloads the folder instead, replacing the search results in the list.
        if (isSearchActive && searchQuery.length >= 3) searchMailHeaders(searchQuery) else loadFolder(currentFolder)
    }

    fun clearLoading() {
        loading.value = false
    }

    //endregion

    //region Search

    fun startSearch() {
        searchActive.value = true
        searchVisible.value = true
    }

    /** Runs the search in the current folder and keeps the query in the recent searches. */
    fun searchMailHeaders(query: String) {
        searchQuery = query
        searchLoading.set(true)
        viewModelScope.launch { recentSearchRepository.insertSearch(query) }
        // Any search still in flight is cancelled, so its results cannot arrive after this one's.
        mailRepository.cancelLastSearchCall()
        // The results are stored among the folder's headers: a change there must not reload the search's pages.
        folderHeaders?.removeAllChangeListeners()
        show(mailRepository.searchMails(realm, query, currentFolder))
    }

    /** A search's results have arrived. */
    fun setSearchResults(pagingData: PagingData<MailHeaderModelUi>) {
        // Clears the spinner only while a search is active; stopSearch clears it itself.
        if (isSearchActive) searchLoading.set(false)
    }

    fun stopSearch() {
        searchActive.value = false
        searchVisible.value = false
        searchQuery = ""
        searchLoading.set(false)
        mailRepository.cancelLastSearchCall()
        // Reloading the folder also reattaches the headers listener that the search removed.
        loadFolder(currentFolder)
    }

    //endregion

    //region Empty folder

    /** Asks to empty the current folder; only junk, trash and archive can be. */
    fun refreshMails() {
        // Sets the SystemFolder matching the current functional name; closeSearch and emptyFolder
        // set it back to null.
        folderToDelete.value = SystemFolder.where(currentFolder)
    }

    /** The empty-folder request was refused. */
    fun closeSearch() {
        folderToDelete.value = null
    }

    fun emptyFolder() {
        folderToDelete.value = null
        // Captured before launching, so switching folders while the call runs cannot change its
        // target.
        val folder = currentFolder
        // externalScope keeps the call running after the ViewModel is cleared; only an ERROR
        // status is reported.
        externalScope.launch {
            val result = mailRepository.deleteAll(folder)
            if (result.status == LoadState.ERROR) postError(result.error)
        }
    }

    //endregion

    //region Mail actions

    fun findMailByUniqueId(uniqueId: String, found: (MailHeaderModelUi) -> Unit) {
        viewModelScope.launch {
            // The lookup runs on dispatcher; found is called back in viewModelScope, and only when
            // a mail matches.
            withContext(dispatcher) { mailRepository.getMailInDbFromUniqueId(uniqueId) }?.let(found)
        }
    }

    suspend fun getMailsInDbFromUniqueId(uniqueIds: List<*>): List<MailHeaderModelUi> =
        withContext(dispatcher) { mailRepository.getMailsInDbFromUniqueId(ArrayList(uniqueIds.map { it.toString() })) }

    fun applyReadState(read: Boolean, mailHeaders: List<MailHeaderModelUi>, updateUi: Boolean) {
        // With updateUi false nothing happens; nothing is sent to the server from here.
        if (updateUi) mailRepository.changeReadStateLocal(mailHeaders, readAction(read)) { pagedCache.invalidate() }
    }

    /**
     * The final step of a read change: a list that is only kept in memory ([localOnly]) changes the
     * store too, then the server gets the change.
     */
    fun changeReadState(read: Boolean, mailHeaders: List<MailHeaderModelUi>, localOnly: Boolean, sendToServer: Boolean) {
        // An empty list skips both the local and the server step.
        if (mailHeaders.isEmpty()) return
        // localOnly and sendToServer are independent, so a caller can run either step alone or
        // both in one call.
        if (localOnly) applyReadState(read, mailHeaders, true)
        // Success needs no handling; a failure posts a snackbar message through onActionError.
        if (sendToServer) mailRepository.changeReadStateDistant(mailHeaders, readAction(read), {}, ::onActionError)
    }

    fun applyFlagState(flag: Boolean, mailHeaders: List<MailHeaderModelUi>, mailIds: List<MailId>, updateUi: Boolean) {
        if (updateUi) mailRepository.changeFlagStateLocal(mailIds, flagAction(flag)) { pagedCache.invalidate() }
    }

    fun changeFlagState(
        flag: Boolean,
        mailHeaders: List<MailHeaderModelUi>,
        mailIds: List<MailId>,
        localOnly: Boolean,
        sendToServer: Boolean
    ) {
        // Flag changes are keyed by MailId, so an empty id list returns even when mailHeaders is
        // not empty.
        if (mailIds.isEmpty()) return
        if (localOnly) applyFlagState(flag, mailHeaders, mailIds, true)
        if (sendToServer) mailRepository.changeFlagStateDistant(mailIds, flagAction(flag), {}, ::onActionError)
    }

    /** A read or flag change made in the mail's detail, applied to its row. */
    fun changeFlagStateInternal(uniqueId: String, unread: Boolean?, flagged: Boolean?) {
        findMailByUniqueId(uniqueId) { mailHeader ->
            unread?.let { mailRepository.changeReadStateLocal(listOf(mailHeader), readAction(!it)) { pagedCache.invalidate() } }
            // Each change invalidates the pager on its own, so a mail changing both states
            // invalidates it twice.
            flagged?.let { mailRepository.changeFlagStateLocal(listOf(mailHeader.id), flagAction(it)) { pagedCache.invalidate() } }
        }
    }

    /**
     * [updateUi] takes the mails out of the list (pending mails of the sending folder are deleted
     * for good); [sendToServer] deletes them on the server, in the trash when [saveToTrash].
     */
    fun deleteMails(
        mailHeaders: List<MailHeaderModelUi>,
        saveToTrash: Boolean,
        updateUi: Boolean = false,
        sendToServer: Boolean = false
    ) {
        val folder = currentFolder
        val ids = mailHeaders.map { it.id.msgId }
        // In the sending folder only the local step runs, and sendToServer is ignored.
        if (folder.isSendingFuncName) {
            if (updateUi) mailRepository.deletePendingMails(mailHeaders)
            return
        }
        if (updateUi) {
            mailRepository.deleteLocalMails(ids, folder, true)
            // Invalidated right away, without waiting for a callback, unlike the read and flag
            // changes.
            pagedCache.invalidate()
        }
        // The server call outlives the screen: it is the last step of an undoable action.
        if (sendToServer) {
            externalScope.launch {
                // folder was read before launching, so the server delete targets the folder shown
                // at call time.
                val result = mailRepository.deleteMailDistant(ids, mailHeaders, folder, saveToTrash)
                if (result.status == LoadState.ERROR) postError(result.error)
            }
        }
    }

    /** Puts back mails taken out of the list by a delete. */
    fun setMailHeaderList(mailHeaders: List<MailHeaderModelUi>) {
        mailRepository.undeleteMailHeaders(mailHeaders.map { it.id.msgId }, currentFolder)
        pagedCache.invalidate()
    }

    /** Puts back mails taken out of the list by a move or a signal. */
    fun undeleteMails(mailHeaders: List<MailHeaderModelUi>) {
        // The headers are inserted again as given, so they come back with the fields they had when
        // taken out.
        mailRepository.insertMailHeaders(mailHeaders)
        pagedCache.invalidate()
    }

    fun moveMailsLocal(mailHeaders: List<MailHeaderModelUi>, folder: String, folderDest: String) {
        // Moves in the store only; moveMails sends the same move to the server with no local
        // change.
        mailRepository.moveMailsLocal(mailHeaders.map { it.id.msgId }, folder, folderDest) { pagedCache.invalidate() }
    }

    fun moveMails(mailHeaders: List<MailHeaderModelUi>, folder: String, folderDest: String) {
        mailRepository.moveMails(mailHeaders.map { it.id.msgId }, folder, folderDest, {}, ::onActionError)
    }

    fun signalMails(
        mailHeaders: List<MailHeaderModelUi>,
        action: SignalAction,
        updateUi: Boolean = false,
        sendToServer: Boolean = false
    ) {
        val mailIds = mailHeaders.map { it.id }
        if (updateUi) mailRepository.signalAsSpamOrPhishingLocal(mailIds, action) { pagedCache.invalidate() }
        if (sendToServer) {
            // The repository is also told whether the current folder is a category folder.
            mailRepository.signalAsSpamOrPhishingDistant(mailIds, mailHeaders, action, {}, ::onActionError, currentFolder.isCategory)
        }
    }

    //endregion

    private fun readAction(read: Boolean) = if (read) ReadUnreadAction.READ else ReadUnreadAction.UNREAD

    private fun flagAction(flag: Boolean) = if (flag) FlagAction.ADD_FLAG else FlagAction.REMOVE_FLAG

    private fun onActionError(error: ServerError) {
        snackbarMessage.postValue(getErrorMessage(error))
    }

    private fun postError(error: Exception?) {
        // An error that is null or not a ServerErrorException is reported as ServerError(0).
        onActionError((error as? ServerErrorException)?.error ?: ServerError(0))
    }

    override fun onCleared() {
        folderHeaders?.removeAllChangeListeners()
        // Checking isInitialized avoids opening a Realm only to close it.
        if (realmLazy.isInitialized()) realm.close()
        super.onCleared()
    }
}
