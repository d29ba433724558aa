package app.mail

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.talnora.ene.R
import com.talnora.ene.model.response.SystemFolder

/**
 * Resolves which swipe action is allowed in a given folder
 */
class SwipeActionResolver(private val resources: Resources) {

    /**
     * @return the correct swipe action for the passed folder, given the passed user swipe action preference
     */
    fun resolveSwipeAction(swipeAction: Int, currentFolder: String): SwipeAction {
        // Both an unknown id and an action barred in this folder end as NONE. For example, FLAG
        // (3) in the sending folder gives NONE, and so does id 9 anywhere.
        return SwipeAction.fromId(swipeAction).filterForFolder(currentFolder) ?: SwipeAction.NONE
    }

    private fun SwipeAction.filterForFolder(folder: String): SwipeAction? {
       // Folders are matched by exact funcName. Any folder not listed here allows every action.
       return  if (folder == SystemFolder.SF_DRAFT.funcName) // In drafts, we can only do DELETE or FLAG
           this.takeIf { (it.id == SwipeAction.DELETE.id || it.id == SwipeAction.FLAG.id) }
        else if (folder == SystemFolder.SF_OUTBOX.funcName) // In outbox folder we can only do DELETE, READ, FLAG or MOVE
            this.takeIf { (it.id == SwipeAction.DELETE.id || it.id == SwipeAction.MOVE.id
                    || it.id == SwipeAction.READ.id || it.id == SwipeAction.FLAG.id) }
        else if (folder == SystemFolder.SF_JUNK.funcName) // In junk folder we can only do DELETE, READ, FLAG, SPAM
            this.takeIf { (it.id == SwipeAction.DELETE.id || it.id == SwipeAction.READ.id || it.id == SwipeAction.FLAG.id || it.id == SwipeAction.SPAM.id) }
        else if (folder == SystemFolder.SF_TRASH.funcName) // In trash folder we can only do DELETE, READ, MOVE
            this.takeIf { (it.id == SwipeAction.DELETE.id || it.id == SwipeAction.READ.id || it.id == SwipeAction.MOVE.id) }
        else if (folder == SystemFolder.SF_SENDING.funcName) // In sending folder we can only do DELETE
            this.takeIf { it.id == SwipeAction.DELETE.id }
        else this
    }

    /**
     * Possible actions on list elements within a swipe gesture
     */
    enum class SwipeAction(
        val id: Int,
        val titleOn: Int?,
        val titleOff: Int?,
        val optionTitle: Int?,
        @DrawableRes
        val picto: Int?,
        @ColorRes
        val backgroundColor: Int?
    ) {
        /**
         * id is the value a stored swipe preference is looked up by. A null titleOff means the
         * action has no toggled label.
         */
        DELETE(1,
            R.string.delete, null, R.string.settings_swipe_delete,
            R.drawable.ic_trash, R.color.themecolor_background_swipe_delete),
        READ(2,
            R.string.mark_as_read, R.string.mark_as_unread, R.string.settings_swipe_read_unread,
            R.drawable.ic_mark_as_unread, R.color.themecolor_background_swipe_read),
        FLAG(3,
            R.string.add_flag, R.string.unflag, R.string.settings_swipe_flag,
            R.drawable.ic_flag_grey, R.color.themecolor_background_swipe_flag),
        SPAM(4,
            R.string.mark_as_spam, R.string.mark_as_ham, R.string.settings_swipe_signal,
            R.drawable.ic_spam, R.color.themecolor_background_swipe_spam),
        MOVE(5,
            R.string.move, null, R.string.settings_swipe_move,
            R.drawable.ic_move_folder, R.color.themecolor_background_swipe_move),
        /**
         * NONE has id 0 and carries no label, icon or color.
         */
        NONE(
            0,null,null,null,null,null
        );

        companion object {
            /**
             * associateBy keeps the last entry for a repeated key, so ids must stay unique.
             */
            private val map: Map<Int, SwipeAction> = values().associateBy(SwipeAction::id)
            fun fromId(id: Int) = map[id] ?: NONE
        }
    }
}
