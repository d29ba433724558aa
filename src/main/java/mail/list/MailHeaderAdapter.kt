/*
 * Binds mail header rows for a RecyclerView and keeps the view model's selection state in step
 * with them. Items come from the base adapter's snapshot: addMails and removeMails rebuild that
 * list and resubmit it, and removeMails returns the positions it removed from. Each full bind
 * reuses the selected instance of a mail when one exists. It also sets the swipe titles from the
 * current left and right actions and attaches a SwipeActions listener that runs an action after a
 * swipe is clamped. Values from setSwipeActions and setSelectionMode are read at bind time, so
 * changes to them only show on a row's next full bind.
 */
package mail.list

import adapter.BaseListAdapter
import adapter.DiffHelper
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import analytics.AnalyticsService
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.OnRebindCallback
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.attachment.MailViewModel
import app.mail.MailHeaderListener
import app.mail.MailListCallback
import app.mail.SwipeActionResolver
import app.mail.SwipeActionResolver.SwipeAction
import app.ui.binding.MailHeaderItemBinding
import app.utils.filterNotMatching
import com.talnora.ene.BR
import com.talnora.ene.R
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.SpamRating
import com.talnora.ene.model.response.SystemFolder
import logging.Logger
import ru.rambler.libs.swipe_layout.SwipeLayout

class MailHeaderAdapter(
    private val callbacks: MailHeaderListener?,
    private val mailActions: MailListCallback?,
    private val viewModel: MailViewModel,
    private val accountName: String,
    private val analyticsService: AnalyticsService,
    private val swipeDelay: Long,
) : BaseListAdapter<MailHeaderModelUi, BindingViewHolder>(diffCallback) {
    /**
     * Set only while attached. The rebind callback and addMails use it and skip their RecyclerView
     * work when it is null.
     */
    private var recyclerView: RecyclerView? = null
    private var selectionMode = false
    /**
     * These are the view model's own objects, so adds, removes and posts here change the state the
     * view model exposes.
     */
    private val selectedMails: ArrayList<MailHeaderModelUi> = viewModel.selectedMails
    private val hasSelection = viewModel.selectionMode
    private val selectedCount = viewModel.selectedCount
    private val folderId = viewModel.currentFolder
    /**
     * Both start as NONE, which gives the default label until setSwipeActions resolves real
     * actions.
     */
    private var leftAction = SwipeAction.NONE
    private var rightAction = SwipeAction.NONE

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<MailHeaderModelUi>() {
            override fun areContentsTheSame(oldItem: MailHeaderModelUi, newItem: MailHeaderModelUi): Boolean = oldItem == newItem

            // Identity is folder plus message id, so the same message id in two folders counts as
            // two items.
            override fun areItemsTheSame(oldItem: MailHeaderModelUi, newItem: MailHeaderModelUi): Boolean =
                oldItem.id.folder == newItem.id.folder && oldItem.id.msgId == newItem.id.msgId
        }

        /**
         * Compares message ids only and ignores the folder, unlike areItemsTheSame.
         */
        private fun isSameMail(item: MailHeaderModelUi, selectedMail: MailHeaderModelUi) =
            item.id.msgId == selectedMail.id.msgId
    }

    private fun copyState(new: MailHeaderModelUi, original: MailHeaderModelUi) {
        // copy the read and flag state onto the selected instance
        original.unread = new.unread
        original.flagged = new.flagged
    }

    // returns the selected instance of the mail if there is one, so that the selection state is kept
    private fun resolveMailHeader(mailHeader: MailHeaderModelUi?) =
        selectedMails.firstOrNull { new -> mailHeader?.id?.let { it1 -> new.id.msgId == it1.msgId } == true }?.apply {
            // The non-null assertion holds, because the predicate is true only when mailHeader and
            // its id are non-null.
            copyState(mailHeader!!, this)
        } ?: mailHeader

    /**
     * Per-row swipe listener. It holds the row's model, fires the configured action through
     * MailListCallback after a clamp, and then stores the next title on that model.
     */
    open class SwipeActions(
        private val mailHeader: MailHeaderModelUi,
        private val actions: MailListCallback?,
        val leftAction: SwipeAction,
        val rightAction: SwipeAction,
        private val analytics: AnalyticsService,
        private val swipeDelay: Long,
    ) : SwipeLayout.OnSwipeListener {

        /**
         * Resets the SwipeLayout two parents above the given view, then runs the left action
         * through getActionTitleRes and stores the title it returns.
         */
        fun updateLeftTitle(tv: View) {
            val swipeLayout = (tv.parent.parent as? SwipeLayout)
            swipeLayout?.reset()
            mailHeader.swipeLeftTitleResId = getActionTitleRes(leftAction)
        }

        fun updateRightTitle(tv: View) {
            val swipeLayout = (tv.parent.parent as? SwipeLayout)
            swipeLayout?.reset()
            mailHeader.swipeRightTitleResId = getActionTitleRes(rightAction)
        }

        private fun deleteMail() = actions?.onItemsSelected(listOf(mailHeader))

        /**
         * Unlike the adapter's method of the same name, this one performs the action as a side
         * effect before picking the title, and the state checks run after the callback returns.
         * NONE and any other action fall to label_default without calling anything.
         */
        private fun getActionTitleRes(action: SwipeAction) = when (action) {
            SwipeAction.DELETE -> {
                deleteMail()
                action.titleOn!!
            }
            SwipeAction.SPAM -> {
                toggleSpam()
                // Outside the junk folder the title is titleOn; inside it, titleOff.
                if (mailHeader.id.folder != SystemFolder.SF_JUNK.funcName) {
                    action.titleOn!!
                } else {
                    action.titleOff!!
                }
            }
            SwipeAction.FLAG -> {
                toggleFlag()
                if (!mailHeader.flagged) {
                    action.titleOn!!
                } else {
                    action.titleOff!!
                }
            }
            SwipeAction.MOVE -> {
                moveMail()
                action.titleOn!!
            }
            SwipeAction.READ -> {
                toggleRead()
                if (mailHeader.unread) {
                    action.titleOn!!
                } else {
                    action.titleOff!!
                }
            }
            else -> R.string.label_default
        }

        private fun toggleFlag() {
            val sendFlag = !mailHeader.flagged
            // Only flagging is logged, with value 1 and source swipe. Unflagging sends false with
            // no event.
            if (!mailHeader.flagged) analytics.logEvent(AnalyticsEvent.ADD_FLAG, mapOf(Pair(AnalyticsParam.VALUE, 1), Pair(AnalyticsParam.ACTION_SOURCE, "swipe")))
            actions?.onFlagChanged(sendFlag, listOf(mailHeader))
        }

        private fun moveMail() = actions?.onItemsDeleted(listOf(mailHeader))

        /**
         * Passes the current unread value unchanged, so an unread mail sends true.
         */
        private fun toggleRead() = actions?.onReadChanged(mailHeader.unread, listOf(mailHeader))

        /**
         * Any rating other than HAM is sent as true.
         */
        private fun toggleSpam() = actions?.onSpamChanged(mailHeader.spamRating != SpamRating.HAM, listOf(mailHeader))

        companion object {
            // Re-enables the swiping that onSwipeClampReached disabled, then runs the action for
            // the swiped side and stores its new title on the model.
            private fun resetSwipe(swipeLayout: SwipeLayout?, left: Boolean, swipe: SwipeActions) {
                swipeLayout?.reset()
                swipeLayout?.setSwipeEnabled(true)
                if (left) {
                    swipe.mailHeader.swipeLeftTitleResId = swipe.getActionTitleRes(swipe.leftAction)
                } else {
                    swipe.mailHeader.swipeRightTitleResId = swipe.getActionTitleRes(swipe.rightAction)
                }
            }
        }

        override fun onBeginSwipe(view: SwipeLayout?, left: Boolean) {
        }

        override fun onLeftStickyEdge(view: SwipeLayout?, left: Boolean) {
        }

        override fun onSwipeClampReached(view: SwipeLayout?, left: Boolean) {
            // disable swiping and run the action once the transition delay has passed
            val handler = Handler(Looper.getMainLooper())

            // Disabling first keeps a second clamp on the same row from queueing another action
            // before the reset runs.
            view?.setSwipeEnabled(false)
            // The action runs 200 ms after the configured delay; for example, a swipeDelay of 300
            // runs it 500 ms after the clamp.
            handler.postDelayed({ resetSwipe(view, left, swipe = this) }, swipeDelay + 200)
        }

        override fun onRightStickyEdge(view: SwipeLayout?, left: Boolean) {
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) = bindItem(holder, position)

    /**
     * RecyclerView calls this overload for both full and payload binds, so bindWithPayloads
     * handles both cases.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) =
        bindWithPayloads(holder, position, payloads)

    // routes binding changes through the adapter as an item change with a payload
    private val changeCallback = object : OnRebindCallback<ViewDataBinding>() {
        // Returning false cancels this rebind and queues notifyItemChanged with a payload instead.
        // It falls back to a direct rebind when it.isComputingLayout is true, when the view has no adapter
        // position (-1), or when the adapter is detached.
        override fun onPreBind(sender: ViewDataBinding): Boolean {
            recyclerView?.let {
                if (it.isComputingLayout) {
                    // let the binding rebind itself
                    return true
                }
                val position = it.getChildAdapterPosition(sender.root)
                if (position == -1) {
                    return true
                }
                // The non-empty payload makes bindWithPayloads skip setting variables and only
                // execute pending bindings.
                notifyItemChanged(position, RebindPayload.invalidation())
                return false
            }
            return true
        }
    }

    /**
     * Picks the title only, with no side effect, for a full bind. The title rules match the ones
     * in SwipeActions.
     */
    private fun getActionTitleRes(item: MailHeaderModelUi, action: SwipeAction) =
        when (action) {
            SwipeAction.SPAM -> if (item.id.folder != SystemFolder.SF_JUNK.funcName) {
                action.titleOn!!
            } else {
                action.titleOff!!
            }
            SwipeAction.DELETE -> action.titleOn!!
            SwipeAction.FLAG -> if (!item.flagged) {
                action.titleOn!!
            } else {
                action.titleOff!!
            }
            SwipeAction.MOVE -> action.titleOn!!
            SwipeAction.READ ->
                if (item.unread) {
                    action.titleOn!!
                } else {
                    action.titleOff!!
                }
            else -> R.string.label_default
        }

    fun bindItem(holder: BindingViewHolder, position: Int) {
    }

    fun bindWithPayloads(holder: BindingViewHolder, position: Int, payloads: List<Any>) {
        // getItemViewType always returns 1, so every row takes this path.
        if (getItemViewType(position) == 1) {
            if (payloads.isEmpty()) {
                // Fully rebind the view
                val mailHeader = resolveMailHeader(getItem(position))
                holder.binding.setVariable(21, mailHeader)
                holder.binding.setVariable(35, callbacks)
                holder.binding.setVariable(2, accountName)
                holder.binding.setVariable(20, folderId)
                holder.binding.setVariable(52, hasSelection)
                // selectionMode is read here, so setSelectionMode reaches a row only when it is
                // next fully bound.
                holder.binding.setVariable(1, selectionMode)
                holder.binding.setVariable(BR.position, position)
                holder.binding.setVariable(36, viewModel.isPriorityEnabled)
                holder.binding.setVariable(33, viewModel.isFlippingEnabled)
                if (mailHeader != null) {
                    // Titles are stored on the model before the listener is created, so the row
                    // starts with the label for the current state.
                    mailHeader.swipeRightTitleResId = getActionTitleRes(mailHeader, rightAction)
                    mailHeader.swipeLeftTitleResId = getActionTitleRes(mailHeader, leftAction)
                }
                mailHeader?.let {
                    holder.binding.setVariable(62, SwipeActions(it, mailActions, leftAction, rightAction, analyticsService, swipeDelay))
                }
            }
            try {
                // Runs for both full and payload binds, so a rebind cancelled by changeCallback
                // still applies its pending changes. Exceptions are passed to Logger.d rather than
                // rethrown.
                holder.binding.executePendingBindings()
            } catch (e: Exception) {
                Logger.d(e)
            }
        }
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        recyclerView = rv
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_mail_header,
            parent, false)
        // Every holder's binding gets changeCallback, so its own rebinds are routed through
        // notifyItemChanged.
        return BindingViewHolder(view!!).apply {
            this.binding.addOnRebindCallback(changeCallback)
        }
    }

    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        recyclerView = null
    }

    fun attachSwipeLayout(holder: BindingViewHolder) {
        // Runs the base attach handling, then resets the row's SwipeLayout each time the row is
        // attached.
        super.onViewAttachedToWindow(holder)
        (holder.binding as? MailHeaderItemBinding)?.swipeLayout?.reset()
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        attachSwipeLayout(holder)
    }

    /**
     * Inserts mails at their given positions in the list of mails
     * @param mailHeaders pairs of position and mail to insert
     * @param lifecycle the lifecycle used to submit the new list
     */
    fun addMails(mailHeaders: List<Pair<Int, MailHeaderModelUi>>?, lifecycle: Lifecycle) {
        mailHeaders?.let {
            val newList = snapshot().items.toMutableList()

            mailHeaders.forEach { mailHeaderModelUiVO ->
                val index: Int = if (mailHeaderModelUiVO.first < 0) {
                    0
                } else {
                    minOf(mailHeaderModelUiVO.first, newList.size)
                }
                newList.add(index, mailHeaderModelUiVO.second)
            }
            submitData(lifecycle, DiffHelper.from(newList))

            // position the list on the first inserted mail
            mailHeaders.firstOrNull()?.let { recyclerView?.smoothScrollToPosition(it.first) }
        }
    }

    /**
     *  Selects or unselects a mail
     */
    fun setMailSelected(mailHeader: MailHeaderModelUi, isSelected: Boolean) {
        addOrRemoveSelectedMail(mailHeader, isSelected)
        mailHeader.selected = isSelected
        // hasSelection changes at once, while the count is posted, so observers of the count see
        // it later on the main thread.
        hasSelection.set(selectedMails.isNotEmpty())
        selectedCount.postValue(selectedMails.size)
    }

    fun setMailsSelected(mailHeaders: List<MailHeaderModelUi>, isSelected: Boolean) {
        // Iterates a copy, so the caller may pass selectedMails itself without a concurrent
        // modification while removing.
        mailHeaders.toMutableList().apply {
            forEach {
                addOrRemoveSelectedMail(it, isSelected)
                it.selected = isSelected
            }
        }
        hasSelection.set(selectedMails.isNotEmpty())
        selectedCount.postValue(selectedMails.size)
    }

    /**
     * Selects or unselects all mails
     * @param selectAll select or unSelect all
     */
    fun setAllSelected(selectAll: Boolean) {
        if (selectAll) {
            val newList = snapshot().items
            // filterNotMatching is given isSameMail, which compares message ids only and ignores
            // the folder.
            val unselectedMails = newList.filterNotMatching(selectedMails, ::isSameMail)
            unselectedMails.forEach {
                it.selected = true
                selectedMails.add(it)
            }
            hasSelection.set(selectedMails.isNotEmpty())
            selectedCount.postValue(selectedMails.size)
        } else {
            clearSelection()
        }
    }

    /**
     * Clear all selected mails
     */
    fun clearSelection() {
        hasSelection.set(false)
        val iterator = selectedMails.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            // Clears the flag on each model before the list is emptied, so rows bound to those
            // instances lose their selected state.
            element.selected = false
        }
        selectedMails.clear()
        selectedCount.postValue(0)
    }

    private fun addOrRemoveSelectedMail(mailHeader: MailHeaderModelUi, isSelected: Boolean) {
        if (isSelected) {
            // ArrayList allows duplicates, so selecting the same instance twice stores it twice,
            // and remove drops only one occurrence.
            selectedMails.add(mailHeader)
        } else {
            selectedMails.remove(mailHeader)
        }
    }

    /**
     * Removes mails from the list and returns them with their former positions
     */
    fun removeMails(mailHeaders: List<MailHeaderModelUi>, lifecycle: Lifecycle): List<Pair<Int, MailHeaderModelUi>> {
        val removedList = mutableListOf<Pair<Int, MailHeaderModelUi>>()
        val newList = snapshot().items.toMutableList()
        mailHeaders.forEach {
            // Mails are matched by uniqueId, and mails not found are skipped and left out of the
            // result. Each index is taken after earlier removals; for example, removing the
            // original items at 2 and then 6 records 2 and 5.
            val index = newList.indexOfFirst { mail -> mail.id.uniqueId == it.id.uniqueId }
            if (index != -1) {
                removedList.add(
                  Pair(index, it))
                newList.removeAt(index)
            }
        }
        submitData(lifecycle, DiffHelper.from(newList))
        return removedList
    }

    /**
     * get if there is an 'read' mail
     */
    fun hasReadMail(): Boolean = if (selectedMails.isEmpty()) false else selectedMails.any { !it.unread }

    /**
     * get if there is an unflagged mail
     */
    fun hasUnflaggedMail(): Boolean = if (selectedMails.isEmpty()) false else selectedMails.any { !it.flagged }

    /** True while mails of the account are still being sent. */
    var busy = false
        private set

    /**
     * Reads the LiveData's current value once and does not observe later changes. A null value
     * counts as 0.
     */
    fun setBusy(sendingCount: LiveData<Int>) {
        busy = (sendingCount.value ?: 0) > 0
    }

    fun setSelectionMode(inputSelectionMode: Boolean) {
        this.selectionMode = inputSelectionMode
    }

    /**
     * defines swipe actions for mail item
     */
    fun setSwipeActions(featureHelper: SwipeActionResolver, left: Int, right: Int) {
        // Both actions are resolved against folderId, the view model's current folder, and apply
        // to rows on their next full bind.
        leftAction = featureHelper.resolveSwipeAction(left, folderId)
        rightAction = featureHelper.resolveSwipeAction(right, folderId)
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }
}
