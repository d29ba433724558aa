/*
 * Loads the inbox through the mail list's view model while the device is offline, and checks that
 * the view model reports the no-network message and that no rows reach the list. Setup signs a
 * test account in on the MailServer and takes the view model factory that the app's injector
 * places in a move-to-folder sheet, so the view model is built from the app's own graph. MailList
 * plays the screen's adapter: it observes the view model's paging data forever and feeds each
 * PagingData to an AsyncPagingDataDiffer, whose snapshot gives the rows.
 */
package mail.list

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.test.core.app.ApplicationProvider
import app.attachment.MailViewModel
import app.session2.SessionPreferences
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.TestAccount.await
import com.talnora.ene.fragment.MoveToFolderBottomDialogFragment
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mailserver.MailServer
import mailserver.Mailbox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The mail list's error path, through the view model that the app's graph builds for the mail
 * list (its jobs through the screen: HomeScreenTest).
 */
@RunWith(RobolectricTestRunner::class)
class MailListJobsTest {
    private val server = MailServer()
    private lateinit var factory: ViewModelProvider.Factory
    /**
     * Holds the view models the test creates; stop() clears it before the account and server are
     * stopped.
     */
    private val store = ViewModelStore()

    @Before
    fun signIn() {
        val app = ApplicationProvider.getApplicationContext<MailApp>()
        TestAccount.signIn(app, server)
        SessionPreferences.getInstance(app).isRememberMe = true
        // The view model factory of the app's graph, as it injects the move-to-folder sheet.
        factory = MoveToFolderBottomDialogFragment().also { app.androidInjector().inject(it) }.viewModelFactory
    }

    @After
    fun stop() {
        store.clear()
        TestAccount.stop(server)
    }

    @Test
    fun offlineListSaysSoAndAsksNothing() {
        // Offline is set before the view model exists and before loadFolder, so the load finds no
        // network from the start.
        TestAccount.setOnline(ApplicationProvider.getApplicationContext<MailApp>(), false)
        val list = MailList(ViewModelProvider(store, factory)[MailViewModel::class.java])
        var error: String? = null
        list.viewModel.errorMessage.observeForever { error = it }
        list.viewModel.loadFolder(Mailbox.INBOX)
        // The error is posted asynchronously, so the test waits until the observer has stored one.
        await("the list's error") { error != null }
        assertEquals(ApplicationProvider.getApplicationContext<MailApp>().getString(R.string.no_network_connection), error)
        assertTrue(list.rows().isEmpty())
    }

    /** The rows that the list's adapter would show, as the paging library hands them on. */
    private inner class MailList(val viewModel: MailViewModel) {
        private val differ = AsyncPagingDataDiffer(DIFF, NO_UPDATES, Dispatchers.Main, Dispatchers.Main)
        /**
         * submitData suspends while it collects the given PagingData, so each emission gets its
         * own coroutine on the main dispatcher instead of blocking the observer.
         */
        private val observer = Observer<PagingData<MailHeaderModelUi>> { data ->
            @Suppress("OPT_IN_USAGE")
            GlobalScope.launch(Dispatchers.Main) { differ.submitData(data) }
        }

        init {
            viewModel.dataStateLive.observeForever(observer)
        }

        /**
         * items holds only the loaded rows, without placeholders, so it stays empty until a page
         * has been collected.
         */
        fun rows(): List<MailHeaderModelUi> = differ.snapshot().items
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<MailHeaderModelUi>() {
            override fun areItemsTheSame(oldItem: MailHeaderModelUi, newItem: MailHeaderModelUi) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: MailHeaderModelUi, newItem: MailHeaderModelUi) = oldItem == newItem
        }

        /**
         * The test reads rows from the snapshot, so list change notifications are dropped.
         */
        val NO_UPDATES = object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        }
    }
}
