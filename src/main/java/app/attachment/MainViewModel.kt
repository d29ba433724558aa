/*
 * Keeps the home screen's folder state and the actions that span its mail screens. Folders exist
 * in two forms: folderList, an observable list filled once by setFolders and edited in place for
 * counts, and foldersWrapper, rebuilt by buildFoldersWrapper from a folder list split into system,
 * user and virtual folders and used for sub-folder, external account and default folder lookups.
 * selectFolder keeps one folder flagged as selected and publishes it, while selectDefaultFolder
 * and openFolder decide which one. Preference keys queued in pendingPreferenceKeys are applied by
 * onPreferencesChanged, which may rebuild the system folders for the new mode. Attachments are
 * opened from disk or downloaded through MailRepository and published with a FileProvider uri.
 */
package app.attachment

import android.app.Application
import android.content.Context
import androidx.core.content.FileProvider
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.mail.AttachmentFiles
import app.mail.EmailAddresses
import app.mail.LoadState
import app.mail.ServerErrorException
import app.mail.SingleLiveEvent
import app.session2.SessionPreferences
import com.talnora.ene.R
import com.talnora.ene.data.repository.FolderRepository
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.data.repository.MainRepository
import com.talnora.ene.model.AccountInformation
import com.talnora.ene.model.DownloadProgressModel
import com.talnora.ene.model.DownloadedFile
import com.talnora.ene.model.FoldersWrapper
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.ToolbarConfiguration
import com.talnora.ene.model.mapper.Mapper
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.PendingEmailEntity
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.VirtualFolder
import com.talnora.ene.model.response.isInboxFuncName
import com.talnora.ene.model.response.isSendingFuncName
import consent.ConsentService
import event.Event
import extensions.containsAny
import io.realm.Realm
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import model.ReviewTrigger
import errors.InAppReviewNotEnabledException
import errors.InAppReviewUxDateNotMatchedException
import errors.InAppReviewUxScoreNotMatchedException
import inappreview2.ProcessInAppReviewUxAction
import inappreview2.TriggerInAppReview
import usecase.GetCategoryFoldersUseCase

/**
 * Extends ServerErrorViewModel, whose getErrorMessage turns a ServerError into the text posted on
 * errorLiveData. Most getters hand out the mutable LiveData itself rather than a read-only view,
 * so observers and writers share one object. Of the coroutines started here, only
 * launchInAppReview and loadFoldersInfo run on the injected dispatcher; logout and openFolder use
 * viewModelScope's own.
 */
class MainViewModel(
    application: Application,
    private val mainRepo: MainRepository,
    private val folderRepo: FolderRepository,
    private val mailRepo: MailRepository,
    private val preferences: SessionPreferences,
    private val consentService: ConsentService,
    private val triggerInAppReview: TriggerInAppReview,
    private val processInAppReviewUxAction: ProcessInAppReviewUxAction,
    private val dispatcher: CoroutineDispatcher,
    private val getCategoryFoldersUc: GetCategoryFoldersUseCase
) : ServerErrorViewModel(application) {

    private val realmLazy: Lazy<Realm> = lazy {
        createRealm()
    }

    /**
     * Built once from the session email at construction; a later email change does not reach it
     * here.
     */
    val accountInformation = AccountInformation(preferences.email)
    private val toolbarConfiguration = ToolbarConfiguration()
    /**
     * The published selection; selectFolder keeps the selected flag of its value in step.
     */
    private val selectedFolderLiveData = MutableLiveData<FolderModelUi>()
    private val foldersLiveData = MutableLiveData<List<FolderModelUi>>()
    /**
     * Filled once by setFolders and cleared only by refreshSystemFolders; mergeFolderCounts and
     * setSendingMessagesCount edit its items in place.
     */
    private val folderList: ObservableArrayList<FolderModelUi> = ObservableArrayList()
    private val foldersResult = MutableLiveData<List<FolderModelUi>>()
    private val errorLiveData = MutableLiveData<Event<String>>()
    private val downloadProgress = MutableLiveData<Event<DownloadProgressModel>>()
    private val downloadedFileLiveData = MutableLiveData<Event<DownloadedFile>>()
    /**
     * Property initializers run in declaration order. realmLazy must stay above this line, or it
     * is still null here and getRealm() throws. This call is what opens the Realm during
     * construction.
     */
    val folderListLiveData = mainRepo.loadFolders(getRealm())
    /**
     * Count of mails waiting in the sending folder, loaded once at construction.
     */
    private val sendingMailsCount = mainRepo.loadSendingMailsCount()
    /**
     * smartMessagingEnabled starts from isCategoryVisible and its toggle writes that same
     * property, while isSystemFoldersMode reads isSmartMessagingEnabled instead;
     * swipeOptionEnabled starts from isUserFoldersVisible.
     */
    private val smartMessagingEnabled = MutableLiveData<Boolean>().apply { value = preferences.isCategoryVisible }
    private val swipeOptionEnabled = MutableLiveData<Boolean>().apply { value = preferences.isUserFoldersVisible() }
    /**
     * reviewState carries the in-app review result; reviewDialog is posted true when a swipe
     * option preference changes.
     */
    private val reviewState = SingleLiveEvent<Boolean>()
    private val reviewDialog = SingleLiveEvent<Boolean>()
    private val updatedFolder = MutableLiveData<FolderModelUi>()
    private var inboxReload = false
    /**
     * Starts empty, so lookups that fall back to it find nothing until buildFoldersWrapper runs.
     */
    private var foldersWrapper: FoldersWrapper = FoldersWrapper.emptyWrapper()
    private var currentEmail: String = ""
    /**
     * Snapshot of the mode preference. refreshSystemFolders compares against it to detect a
     * change.
     */
    private var virtualFoldersEnabled: Boolean = isSystemFoldersMode()
    /**
     * Public and mutable: the caller adds keys, and onPreferencesChanged empties it.
     */
    val pendingPreferenceKeys: MutableSet<String> = LinkedHashSet()

    private val inAppReviewEnabled = MutableLiveData<Event<Boolean>>()

    init {
        // Without consent the value stays unset, so observers receive nothing.
        if (consentService.hasConsent()) {
            inAppReviewEnabled.value = Event(true)
        }
        // The drawer shows the server's folders as they stand when the home screen opens.
        loadFoldersInfo()
    }

    /**
     * Called only from onPreferencesChanged, with the context it is given.
     */
    private fun refreshSystemFolders(context: Context) {
        // Rebuilds only when the mode preference differs from the cached snapshot. The clear is
        // needed because setFolders ignores a list that is not empty.
        if (virtualFoldersEnabled != isSystemFoldersMode()) {
            virtualFoldersEnabled = isSystemFoldersMode()
            // The new folders come from Mapper for the new mode, not from the server's list.
            val folders = Mapper.createSystemFolders(context, virtualFoldersEnabled)
            folderList.clear()
            setFolders(folders)
            // Selection follows the new list: pertinents in virtual mode, else the inbox or the
            // first folder.
            selectDefaultFolder()
        }
    }

    /**
     * Notifie la View qu'il faudra rafraîchir les fragments selon cette préférence
     */
    private fun markSwipeOptionChanged() {
        // reviewDialog, exposed by getReviewDialog, serves as the refresh signal.
        reviewDialog.postValue(true)
    }

    private fun createRealm(): Realm {
        return Realm.getDefaultInstance()
    }

    fun getSelectedFolder(): MutableLiveData<FolderModelUi> = selectedFolderLiveData

    fun getFoldersLiveData(): MutableLiveData<List<FolderModelUi>> = foldersLiveData

    fun getErrorLiveData(): MutableLiveData<Event<String>> = errorLiveData

    /**
     * Maps onto the newsletters popup flag: true once the popup was marked shown.
     */
    fun isPreviewEnabled(): Boolean {
        return preferences.isNewslettersPopupShown()
    }

    fun setPreviewEnabled(enabled: Boolean) {
        preferences.setNewslettersPopupShown(enabled)
    }

    /**
     * disconnectAccount runs in viewModelScope, so it is cancelled if the ViewModel is cleared
     * first.
     */
    fun logout() {
        viewModelScope.launch {
            mainRepo.disconnectAccount()
        }
    }

    fun needsPertinentsPrompt(): Boolean {
        // True only in virtual mode, with pertinents selected, while the newsletters popup flag is
        // still false.
        return virtualFoldersEnabled &&
                selectedFolderLiveData.value?.functionalName == VirtualFolder.PERTINENTS.funcName &&
                !isPreviewEnabled()
    }

    fun isReady(): Boolean {
        return ready
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun getCurrentFolder(): FolderModelUi? {
        return currentFolder
    }

    fun setCurrentFolder(currentFolder: FolderModelUi?) {
        this.currentFolder = currentFolder
    }

    fun getRealm(): Realm {
        return realmLazy.value
    }

    fun setToolbarTitle(title: String) {
        toolbarConfiguration.title = title
    }

    fun getCurrentEmail(): String {
        return currentEmail
    }

    fun setCurrentEmail(currentEmail: String) {
        this.currentEmail = currentEmail
    }

    /**
     * Unlike refreshPendingCount, the full pending list and page count reach the caller.
     */
    fun checkPendingAvailability(
        success: (List<PendingEmailEntity>, Int) -> Unit,
        failed: () -> Unit
    ) {
        mainRepo.checkPendingActionsAvailability(
            { list, nbPages -> success(list, nbPages) },
            { failed() }
        )
    }

    fun setMailHeader(header: MailHeaderModelUi?) {
        mailHeader = header
    }

    fun getMailHeader(): MailHeaderModelUi? {
        return mailHeader
    }

    /**
     * Returns all descendants of folderName, not just direct children, from foldersWrapper's user
     * folders; empty before buildFoldersWrapper runs.
     */
    fun getSubFolderNames(folderName: String): List<String> {
        val subFolders = mutableListOf<String>()
        collectChildFolderNames(subFolders, folderName)
        return subFolders
    }

    private fun collectChildFolderNames(names: MutableList<String>, folderName: String) {
        // Depth first: each child is followed by its own descendants before the next sibling.
        // Example: A with children B and C, and B with child D, gives B, D, C.
        foldersWrapper.folderUser?.filter { it.fatherFunctionalName == folderName }?.forEach {
            names.add(it.functionalName)
            collectChildFolderNames(names, it.functionalName)
        }
    }

    fun setSendingMessagesCount(count: Int) {
        // No-op when no sending folder is in the list yet.
        folderList.firstOrNull { it.functionalName.isSendingFuncName }?.let {
            it.totalMessagesCount = count
            // Setting value requires the main thread.
            updatedFolder.value = it
        }
    }

    /** The folder whose count changed last, for the drawer to redraw its row. */
    fun getUpdatedFolder(): LiveData<FolderModelUi> = updatedFolder

    fun setInboxReload(reload: Boolean) {
        inboxReload = reload
    }

    fun getSendingMailsCount(): LiveData<Int> = sendingMailsCount

    fun getPreferences(): SessionPreferences = preferences

    fun getCategoryFolders(foldersWrapper: FoldersWrapper): List<FolderModelUi> {
        return getCategoryFoldersUc(getApplication<Application>(), foldersWrapper)
    }

    fun getInAppReviewEnabled(): MutableLiveData<Event<Boolean>> = inAppReviewEnabled

    fun getReviewState(): LiveData<Boolean> = reviewState

    /**
     * Reads the preference on every call; virtualFoldersEnabled keeps the value it had at the last
     * rebuild.
     */
    fun isSystemFoldersMode(): Boolean {
        return preferences.isSmartMessagingEnabled
    }

    fun getReviewDialog(): LiveData<Boolean> = reviewDialog

    fun getFolderList(): ObservableArrayList<FolderModelUi> = folderList

    fun getDownloadProgress(): MutableLiveData<Event<DownloadProgressModel>> = downloadProgress

    fun getToolbarConfiguration(): ToolbarConfiguration = toolbarConfiguration

    fun getSwipeOptionEnabled(): MutableLiveData<Boolean> = swipeOptionEnabled

    fun getSmartMessagingEnabled(): MutableLiveData<Boolean> = smartMessagingEnabled
    /**
     * These are initialized after the init block; neither it nor the initializers above read them,
     * so their defaults are in place before any getter call.
     */
    private var currentFolder: FolderModelUi? = null
    private var ready: Boolean = false
    private var mailHeader: MailHeaderModelUi? = null


    /**
     * Each key is checked against both rules; a key matching neither is cleared with the rest.
     */
    fun onPreferencesChanged(context: Context) {
        // The LinkedHashSet runs handlers in the order the keys were added and holds each key
        // once. Keys are cleared after one pass.
        for (key in pendingPreferenceKeys) {
            when {
                // startsWith, so any key beginning with the smart messaging key triggers a
                // rebuild.
                key.startsWith("pref.key.smartmessaging.enabled") -> {
                    refreshSystemFolders(context)
                }
                // Either swipe key matches as a substring; when both sides changed in one batch,
                // the signal is posted once per key.
                key.containsAny("pref.key.left.swipe.option", "pref.key.right.swipe.option") -> {
                    markSwipeOptionChanged()
                }
            }
        }
        pendingPreferenceKeys.clear()
    }

    /**
     * email is the main account, passed to sortAndMarkFolders to order and mark the external
     * account folders.
     */
    fun buildFoldersWrapper(folders: List<FolderModelUi>, email: String): FoldersWrapper {
        // Mutable because pertinents and newsletters may be appended to it below.
        val systemFolders: MutableList<FolderModelUi> = folders.filter { it.isSystemFolder }.toMutableList()
        val newslettersFolders: MutableList<FolderModelUi> = folders.filter { it.isVirtualFolder }.toMutableList()
        val userFolders: MutableList<FolderModelUi> = folders.filter { it.isUserFolder }.toMutableList()
        // Same filter as newslettersFolders, but this list is passed on unsorted and unfiltered.
        val externalVirtualFolders: MutableList<FolderModelUi> = folders.filter { it.isVirtualFolder}.toMutableList()
        // sortAndMarkFolders renames folders in virtual mode, which also changes the same objects
        // held in newslettersFolders and externalVirtualFolders.
        val virtualFolders: List<FolderModelUi> = sortAndMarkFolders(newslettersFolders, email)

        // With no system folders, no virtual folders are appended and no pending count is
        // requested.
        if (systemFolders.isNotEmpty()) {
            // In system folders mode the pertinents and newsletters virtual folders are also
            // listed among the system folders.
            if(isSystemFoldersMode()){
                newslettersFolders.firstOrNull { VirtualFolder.PERTINENTS.funcName == it.functionalName }
                    ?.let {
                        systemFolders.add(
                            it
                        )
                    }
                newslettersFolders.firstOrNull { VirtualFolder.NEWSLETTERS.funcName == it.functionalName }
                    ?.let {
                        systemFolders.add(
                            it
                        )
                    }
            }
            // The callback may run after this method has returned. Counts are merged into
            // folderList whenever the pending check answers, not before the wrapper below is
            // built.
            refreshPendingCount { pendingNb ->
                systemFolders.mergeFolderCounts(pendingNb)
            }
        }

        // Replaced as a whole, so getSubFolderNames, hasExternalAccountFolders and the
        // default-folder lookups see only the folders of the latest call.
        foldersWrapper = FoldersWrapper(
            systemFolders,
            userFolders,
            null,
            virtualFolders,
            externalVirtualFolders,
            null
        )
        return foldersWrapper
    }

    fun setFolders(folders: List<FolderModelUi>) {
        // Only fills an empty list, so later calls are no-ops until folderList is cleared.
        if (folderList.isEmpty()) {
            folderList.addAll(folders)
        }
    }

    override fun onCleared() {
        // The lazy keeps this instance after it is closed, so getRealm() must not be called once
        // the ViewModel is cleared.
        getRealm().close()
        super.onCleared()
    }

    fun getDownloadedFileLiveData(): MutableLiveData<Event<DownloadedFile>> = downloadedFileLiveData

    private fun publishDownloadedFile(file: File, attachmentName: String) {
        // The authority must match the FileProvider declared for the app. getUriForFile throws
        // IllegalArgumentException for a file outside its configured paths.
        FileProvider.getUriForFile(
            getApplication<Application>(),
            getApplication<Application>().packageName + ".fileprovider",
            file
        )?.let { uri ->
            val ext = AttachmentFiles.getFileExtension(attachmentName)
            // The mime type comes from the extension of the attachment's name, not from the file
            // on disk.
            val downloadedFile = DownloadedFile(
                fileName = attachmentName,
                fileUri = uri,
                file = file,
                fileMimeType = AttachmentFiles.getMimeType(ext)
            )
            // Posted as an Event holding the uri, the file and its mime type for the observer.
            downloadedFileLiveData.postValue(Event(downloadedFile))
        } ?: errorLiveData.postValue(
            Event(
                getApplication<Application>().getString(
                    R.string.error_concurrent_action
                )
            )
        )
    }

    fun selectFolder(folder: FolderModelUi) {
        // The old flag is cleared before the new one is set, so reselecting the same folder leaves
        // it selected. Setting value requires the main thread.
        selectedFolderLiveData.value?.selected = false
        folder.selected = true
        selectedFolderLiveData.value = folder
    }

    /**
     * Selects the default folder found by [findInboxFolder], if any.
     */
    fun selectDefaultFolder() {
        // Does nothing when no folder qualifies, so the previous selection and its selected flag
        // stay as they were.
        findInboxFolder()?.let { selectFolder(it) }
    }

    /**
     * Used by selectDefaultFolder and openFolder; folderList takes priority over the wrapper
     * whenever it has items.
     */
    private fun findInboxFolder(): FolderModelUi? {
        return if (folderList.isNotEmpty()) {
            // In virtual mode only the pertinents folder qualifies, so this may be null. Otherwise
            // the inbox is used, falling back to the first folder.
            if (virtualFoldersEnabled) {
                folderList.firstOrNull { it.functionalName == VirtualFolder.PERTINENTS.funcName }
            }
            else{
                // Example: with folders Drafts then Inbox, Inbox is chosen; with Drafts then Sent
                // and no inbox, Drafts is chosen as the first item.
                folderList.firstOrNull { it.functionalName.isInboxFuncName } ?: folderList[0]
            }
        } else {
            // Before folderList is filled, the lookup uses the wrapper's system folders: the inbox
            // first, then pertinents.
            foldersWrapper.folderSystem?.firstOrNull { it.functionalName.isInboxFuncName }
                ?: foldersWrapper.folderSystem
                    ?.firstOrNull { it.functionalName == VirtualFolder.PERTINENTS.funcName }
        }
    }

    /**
     * Finds the newsletters folder in the folder list, or else among the system folders.
     */
    private fun findNewsletterFolder(): FolderModelUi? {
        return if (folderList.isNotEmpty()) {
            folderList.firstOrNull { VirtualFolder.NEWSLETTERS.funcName == it.functionalName }
        } else {
            foldersWrapper.folderSystem
                ?.firstOrNull { VirtualFolder.NEWSLETTERS.funcName == it.functionalName }
        }

    }

    /**
     * The lookup runs in viewModelScope; when no folder has that functional name, nothing is
     * selected and done is not called. Example: a user folder's name selects that folder itself.
     */
    fun openFolder(folderFunctionalName: String, isNewslettersFolder: Boolean, done: () -> Unit) {
        viewModelScope.launch {
            folderRepo.getFolderByFunctionalName(folderFunctionalName)?.let { folder ->
                if (folder.isSystemFolder) {
                    (if (isNewslettersFolder) findNewsletterFolder()
                    else findInboxFolder())?.let {
                        // Any system folder name leads to the newsletters folder or to the default
                        // folder, not to the folder named; done runs only when one is found.
                        selectFolder(it)
                        done()
                    }
                } else {
                    // Non-system folders are selected as the repository returned them.
                    selectFolder(folder)
                    done()
                }
            }
        }
    }

    /**
     * Keeps the external account folders, puts the main account first and the others by name,
     * and marks the main one. Returns an empty list when only the main account is left.
     */
    private fun sortAndMarkFolders(
        foldersList: MutableList<FolderModelUi>,
        main: String
    ): List<FolderModelUi> {

        // In virtual mode only external ";pertinent" folders are kept, and their names are cut to
        // the user part in place, which also changes the caller's objects. Otherwise only folders
        // without any ";" are kept.
        val filteredFolders = if (virtualFoldersEnabled) {
            foldersList.filter {
                it.isExternalAccountFolder
            }.toMutableList().filter {
                it.functionalName.contains(";pertinent")
            }.toMutableList().also {
                it.forEach { folder ->
                    folder.name = folder.name?.let { name -> EmailAddresses.extractUsername(name) }
                }
            }
        } else {
            foldersList.filter {
                it.isExternalAccountFolder
            }.toMutableList().filter {
                !it.functionalName.contains(";")
            }.toMutableList()
        }

        // The main account sorts first and the rest by name. Example: main "a@x" with names c,
        // a@x, b gives a@x, b, c.
        val sortedFolders = filteredFolders.sortedWith { a, b ->
            when {
                main == a.nameOrEmpty -> -1
                main == b.nameOrEmpty -> 1
                else -> a.nameOrEmpty.compareTo(b.nameOrEmpty)
            }
        }
        // Run only for the side effect of setting isMain. The mapped list itself is dropped.
        sortedFolders.map {
            // isMain is set on the shared objects, so the flag also shows on these folders
            // wherever else they are listed.
            it.isMain = it.nameOrEmpty == main
            it
        }

        // Empty when there are no folders or only the main account's, so a lone main account shows
        // no virtual section.
        return if (sortedFolders.size > 1 || (sortedFolders.size == 1 && !sortedFolders.first().isMain)) sortedFolders else emptyList()
    }

    /**
     * The result is posted on reviewState, which callers observe through getReviewState.
     */
    fun launchInAppReview(addOnException: Boolean) {
        // Runs on dispatcher, hence postValue for every result.
        viewModelScope.launch(dispatcher) {
            try {
                with(triggerInAppReview) {
                    if (addOnException)
                        // With addOnException, a Launch trigger is processed before the review
                        // itself is requested.
                        processInAppReviewUxAction.execute(ReviewTrigger.Launch)
                    // execute is called on triggerInAppReview through with; its Boolean result is
                    // what gets posted.
                    execute().also {
                        // Short pause before the result is posted. Other exceptions are not caught
                        // here.
                        delay(500)
                        reviewState.postValue(it)
                    }
                }
            } catch (e: InAppReviewNotEnabledException) {
                // Each of the three review exceptions posts false, so observers get an answer in
                // those cases too.
                reviewState.postValue(false)
                Logger.error("MainViewmodel => InAppReviewNotEnabledException : ${e.message}")
            } catch (e: InAppReviewUxDateNotMatchedException) {
                reviewState.postValue(false)
                Logger.error("MainViewmodel => InAppReviewUXDateNotMatchedException : ${e.message}")
            } catch (e: InAppReviewUxScoreNotMatchedException) {
                reviewState.postValue(false)
                Logger.error("MainViewmodel => InAppReviewUxScoreNotMatchedException : ${e.message}")
            }
        }
    }

    fun toggleSmartMessaging() {
        // A null value counts as off, so the first toggle turns it on. postValue is asynchronous,
        // so reading value straight after may still return the old state, while the preference is
        // written at once.
        val newState = smartMessagingEnabled.value != true
        smartMessagingEnabled.postValue(newState)
        preferences.isCategoryVisible = newState
    }

    /**
     * A null fileInfo is reported as a concurrent-action error with nothing else done.
     */
    fun openAttachment(fileInfo: AddAttachmentInfoModelUi?, isDownloadRequested: Boolean) {
        if (fileInfo != null) {
            // A null path becomes an empty File path, which fails exists and leads to a download.
            var file = File(fileInfo.localFilePath.orEmpty())
            if (file.exists()) {
                // Moving to downloads happens only for a file already on disk when a download was
                // requested.
                if (isDownloadRequested) {
                    // If the move fails, the original file is kept. The stored path is updated in
                    // both cases.
                    file = AttachmentFiles.moveToDownloads(file) ?: file
                    updateAttachmentLocalPath(
                        fileInfo.attachmentId,
                        file.absolutePath
                    )
                }
                // An existing file is published directly, with no progress events.
                publishDownloadedFile(file = file, attachmentName = fileInfo.attachmentName)
            } else {
                // The progress shown here is hidden again by both the success and the error
                // callback.
                downloadProgress.postValue(Event(DownloadProgressModel(true, fileInfo.attachmentName)))
                mailRepo.downloadAttachmentFile(
                    fileInfo,
                    isDownloadRequested,
                    {
                        // The callback may give a null File, which is reported as a
                        // concurrent-action error.
                        onAttachmentSaved(fileInfo, it)
                    }, {
                        onAttachmentDownloadError(it)
                    })
            }
        } else {
            errorLiveData.postValue(
                Event(
                    getApplication<Application>().getString(
                        R.string.error_concurrent_action
                    )
                )
            )
        }
    }

    /**
     * Writes the new path through MailRepository, keyed by attachment id.
     */
    fun updateAttachmentLocalPath(
        attachmentId: String,
        filePath: String
    ) {
        mailRepo.updateFileLocalPath(attachmentId, filePath)
    }

    /**
     * Called from the download success callback, so results are posted rather than set.
     */
    private fun onAttachmentSaved(
        fileInfo: AddAttachmentInfoModelUi,
        newFile: File?
    ) {
        // The new path is stored on fileInfo in memory only; this method does not write it to the
        // store.
        if (newFile != null) {
            fileInfo.localFilePath = newFile.absolutePath
            publishDownloadedFile(
                newFile,
                fileInfo.attachmentName
            )
        } else {
            errorLiveData.postValue(
                Event(
                    getApplication<Application>().getString(
                        R.string.error_concurrent_action
                    )
                )
            )
        }
        downloadProgress.postValue(
            Event(
                DownloadProgressModel(false)
            )
        )
    }

    private fun onAttachmentDownloadError(it: ServerError) {
        downloadProgress.postValue(
            Event(
                DownloadProgressModel(false)
            )
        )
        errorLiveData.postValue(
            Event(
                getApplication<Application>().getString(
                    R.string.can_not_retreive_attachment
                )
            )
        )
    }

    fun toggleSwipeOption() {
        // Same toggle rule as smart messaging: null counts as off.
        val newState = swipeOptionEnabled.value != true
        swipeOptionEnabled.postValue(newState)
        preferences.setUserFoldersVisibility(newState)
    }

    fun hasExternalAccountFolders(): Boolean {
        // A null or empty virtual folder list gives false.
        return !foldersWrapper.folderVirtual?.filter { it.isExternalAccountFolder }.isNullOrEmpty()
    }

    fun reloadFoldersInfo() {
        // Emptied before the reload starts.
        foldersResult.value = emptyList()
        loadFoldersInfo()
    }

    /**
     * Counts only SYNC_DRAFT pending actions; a failed check counts zero.
     */
    private fun refreshPendingCount(onResults: (Int) -> Unit) {
        mainRepo.checkPendingActionsAvailability(
            { list, _ ->
                onResults(list.filter { it.pendingAction == PendingAction.SYNC_DRAFT }.size)
            },
            { onResults(0) }
        )
    }

    private fun MutableList<FolderModelUi>.mergeFolderCounts(nbPending: Int) {
        // The receiver list is only used to look up counts. The entries updated are the matching
        // ones in folderList, and folders absent from folderList get nothing. Example: drafts with
        // totalNbMessage 3 and 2 pending SYNC_DRAFT actions show 5.
        folderList.forEach { folderUserInfo ->
            val matchingFolder = firstOrNull { it.functionalName == folderUserInfo.functionalName }
            matchingFolder?.let {
                // fatherFunctionalName is copied too, so the folder tree follows the latest server
                // values.
                folderUserInfo.fatherFunctionalName = it.fatherFunctionalName
                folderUserInfo.unreadMessagesCount = it.unreadMessage
                folderUserInfo.size = it.size
                folderUserInfo.totalMessagesCount = if(SystemFolder.SF_DRAFT.funcName == it.functionalName) it.totalNbMessage + nbPending else it.totalNbMessage
                }
        }
    }

    private fun loadFoldersInfo() {
        // Runs on dispatcher, so results are posted, not set.
        viewModelScope.launch(dispatcher) {
            mainRepo.loadFoldersInfo().let { result ->
                when (result.status) {
                    LoadState.LOADING -> {}
                    // Only errors are reported. The error is read as a ServerErrorException.
                    LoadState.ERROR -> errorLiveData.postValue(
                        Event(
                            getErrorMessage((result.error as ServerErrorException).error)
                        )
                    )
                    LoadState.SUCCESS -> {}
                }
            }
        }
    }
}
