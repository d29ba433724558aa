/*
 * Sets which mail actions a Menu shows and how some of them are titled. Each public method on the
 * shared instance wraps the menu in a fresh MenuItemHolder, which looks up the action items by
 * resource id. The method then passes nine visibility flags in a fixed order to applyVisibility
 * and finally retitles the flag, read-state or spam/ham items. Nothing is cached between calls,
 * but visibility and titles stay on the Menu's own items, so a title set by one method remains
 * until another method sets it. A null menu leaves every item null, so each call then does
 * nothing.
 */
package app.mail;

import android.view.Menu;
import android.view.MenuItem;

import com.talnora.ene.R;

import org.jetbrains.annotations.Nullable;

public final class MenuHelper {
    /**
     * The only instance, as the constructor is private.
     */
    public static final MenuHelper INSTANCE = new MenuHelper();

    private MenuHelper() {
    }

    /**
     * Shows delete, read state, spam/ham, ham and move and hides the rest; no title is changed, so
     * titles from earlier calls stay.
     */
    public final void applyMailMenu(@Nullable Menu menu) {
        MenuItemHolder holder = new MenuItemHolder(menu);
        holder.applyVisibility(true, false, true, true, true, true, false, false, false);
    }

    /**
     * Hides every mail action and shows only send and add-attachment.
     */
    public final void setupActionBarItems(@Nullable Menu menu) {
        MenuItemHolder holder = new MenuItemHolder(menu);
        holder.applyVisibility(false, false, false, false, false, false, true, true, false);
        MenuItem sendItem = holder.getSendItem();
        if (sendItem != null) {
            sendItem.getOrder();
            // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item goes in the action bar when there
            // is space and into the overflow otherwise.
            sendItem.setShowAsAction(1);
        }
        MenuItem addAttachmentItem = holder.getAddAttachmentItem();
        if (addAttachmentItem != null) {
            addAttachmentItem.setShowAsAction(1);
        }
    }

    /**
     * Uses the same visibility as applyMailMenu, passed through applyVisibilityWithDefaults with
     * mask 256, which forces archive hidden. Titles are set on items whether or not they are
     * visible.
     */
    public final void updateFlagAndSpamMenu(@Nullable Menu menu, @Nullable Boolean isFlagged) {
        MenuItemHolder holder = new MenuItemHolder(menu);
        MenuItemHolder.applyVisibilityWithDefaults(
                holder, true, false, true, true, true, true, false, false, false, 256, null
        );
        MenuItem flagItem = holder.getFlagItem();
        if (flagItem != null && isFlagged != null) {
            // isFlagged true gives unflag, false gives add_flag, and null leaves the current title
            // as it is.
            flagItem.setTitle(isFlagged ? R.string.unflag : R.string.add_flag);
        }
        MenuItem readItem = holder.getReadStateItem();
        if (readItem != null) {
            readItem.setTitle(R.string.mark_as_unread);
        }
        MenuItem spamItem = holder.getSpamHamItem();
        if (spamItem != null) {
            // Sets the spam title on the same item that updateFlagAndHamMenu titles mark_as_ham,
            // so each call replaces the other's title.
            spamItem.setTitle(R.string.mark_as_spam);
        }
    }

    /**
     * Runs exactly the same steps as updateFlagAndSpamMenu; an edit to one is not picked up by the
     * other.
     */
    public final void updateFlagAndSpamMenuAlt(@Nullable Menu menu, @Nullable Boolean isFlagged) {
        MenuItemHolder holder = new MenuItemHolder(menu);
        MenuItemHolder.applyVisibilityWithDefaults(
                holder, true, false, true, true, true, true, false, false, false, 256, null
        );
        MenuItem flagItem = holder.getFlagItem();
        if (flagItem != null && isFlagged != null) {
            flagItem.setTitle(isFlagged ? R.string.unflag : R.string.add_flag);
        }
        MenuItem readItem = holder.getReadStateItem();
        if (readItem != null) {
            readItem.setTitle(R.string.mark_as_unread);
        }
        MenuItem spamItem = holder.getSpamHamItem();
        if (spamItem != null) {
            spamItem.setTitle(R.string.mark_as_spam);
        }
    }

    /**
     * Hides spam/ham and ham while keeping delete, read state and move visible, and leaves the
     * spam/ham title untouched.
     */
    public final void updateFlagMenuNoSpam(@Nullable Menu menu, @Nullable Boolean isFlagged) {
        MenuItemHolder holder = new MenuItemHolder(menu);
        holder.applyVisibility(true, false, true, false, false, true, false, false, false);
        MenuItem flagItem = holder.getFlagItem();
        if (flagItem != null && isFlagged != null) {
            flagItem.setTitle(isFlagged ? R.string.unflag : R.string.add_flag);
        }
        MenuItem readItem = holder.getReadStateItem();
        if (readItem != null) {
            readItem.setTitle(R.string.mark_as_unread);
        }
    }

    /**
     * Shows only delete, read state and spam/ham, hiding move and ham, then titles the spam/ham
     * item mark_as_ham.
     */
    public final void updateFlagAndHamMenu(@Nullable Menu menu, @Nullable Boolean isFlagged) {
        MenuItemHolder holder = new MenuItemHolder(menu);
        holder.applyVisibility(true, false, true, true, false, false, false, false, false);
        MenuItem flagItem = holder.getFlagItem();
        if (flagItem != null && isFlagged != null) {
            flagItem.setTitle(isFlagged ? R.string.unflag : R.string.add_flag);
        }
        MenuItem readItem = holder.getReadStateItem();
        if (readItem != null) {
            readItem.setTitle(R.string.mark_as_unread);
        }
        MenuItem hamItem = holder.getSpamHamItem();
        if (hamItem != null) {
            hamItem.setTitle(R.string.mark_as_ham);
        }
    }

    /**
     * Same visibility as updateFlagMenuNoSpam, but only the read-state title is set; the flag
     * title stays as it was.
     */
    public final void updateUnreadMenu(@Nullable Menu menu) {
        MenuItemHolder holder = new MenuItemHolder(menu);
        holder.applyVisibility(true, false, true, false, false, true, false, false, false);
        MenuItem readItem = holder.getReadStateItem();
        if (readItem != null) {
            readItem.setTitle(R.string.mark_as_unread);
        }
    }

    /**
     * Hides all nine actions; mask 256 forces archive to false, which it already is. Titles are
     * left unchanged.
     */
    public final void resetMenu(@Nullable Menu menu) {
        MenuItemHolder holder = new MenuItemHolder(menu);
        MenuItemHolder.applyVisibilityWithDefaults(
                holder, false, false, false, false, false, false, false, false, false, 256, null
        );
    }

    /**
     * Holds the items found in one Menu at construction time, so items added to the menu later are
     * not seen by this holder.
     */
    public static final class MenuItemHolder {
        private final Menu menu;
        private MenuItem addAttachmentItem;
        private MenuItem archiveItem;
        private MenuItem deleteItem;
        private MenuItem flagItem;
        private MenuItem hamItem;
        private MenuItem moveItem;
        private MenuItem readStateItem;
        private MenuItem sendItem;
        private MenuItem spamHamItem;

        public MenuItemHolder(@Nullable Menu menu) {
            this.menu = menu;
            if (menu != null) {
                // Menu.findItem returns null for an id the menu lacks, so one holder serves menus
                // that contain only some of these actions.
                this.deleteItem = menu.findItem(R.id.delete_mail_action);
                this.flagItem = menu.findItem(R.id.flag_mail_action);
                this.readStateItem = menu.findItem(R.id.read_state_action);
                this.spamHamItem = menu.findItem(R.id.spam_ham_action);
                this.moveItem = menu.findItem(R.id.move_action);
                this.sendItem = menu.findItem(R.id.send_action);
                this.addAttachmentItem = menu.findItem(R.id.add_attachment_action);
                this.archiveItem = menu.findItem(R.id.archive_action);
            }
        }

        // Bit 0x100 of the mask replaces showArchive with its default value, false.
        public static void applyVisibilityWithDefaults(
                MenuItemHolder holder,
                boolean showDelete,
                boolean showFlag,
                boolean showReadState,
                boolean showSpamHam,
                boolean showHam,
                boolean showMove,
                boolean showSend,
                boolean showAddAttachment,
                boolean showArchive,
                int mask,
                Object marker
        ) {
            // MenuHelper passes 256, which is exactly 0x100, so archive is hidden there whatever
            // showArchive says.
            holder.applyVisibility(showDelete, showFlag, showReadState, showSpamHam, showHam, showMove, showSend,
                    showAddAttachment, (mask & 0x100) != 0 ? false : showArchive);
        }

        public final MenuItem getAddAttachmentItem() {
            return this.addAttachmentItem;
        }

        public final MenuItem getFlagItem() {
            return this.flagItem;
        }

        public final MenuItem getReadStateItem() {
            return this.readStateItem;
        }

        public final MenuItem getSendItem() {
            return this.sendItem;
        }

        public final MenuItem getSpamHamItem() {
            return this.spamHamItem;
        }

        /**
         * Arguments map one to one to items in this order, and a null item is skipped. Items are
         * only hidden, never removed, so later holders still find them.
         */
        public final void applyVisibility(
                boolean showDelete,
                boolean showFlag,
                boolean showReadState,
                boolean showSpamHam,
                boolean showHam,
                boolean showMove,
                boolean showSend,
                boolean showAddAttachment,
                boolean showArchive
        ) {
            MenuItem delete = this.deleteItem;
            if (delete != null) {
                delete.setVisible(showDelete);
            }
            MenuItem flag = this.flagItem;
            if (flag != null) {
                flag.setVisible(showFlag);
            }
            MenuItem readState = this.readStateItem;
            if (readState != null) {
                readState.setVisible(showReadState);
            }
            MenuItem spamHam = this.spamHamItem;
            if (spamHam != null) {
                spamHam.setVisible(showSpamHam);
            }
            MenuItem ham = this.hamItem;
            if (ham != null) {
                ham.setVisible(showHam);
            }
            MenuItem move = this.moveItem;
            if (move != null) {
                move.setVisible(showMove);
            }
            MenuItem send = this.sendItem;
            if (send != null) {
                send.setVisible(showSend);
            }
            MenuItem addAttachment = this.addAttachmentItem;
            if (addAttachment != null) {
                addAttachment.setVisible(showAddAttachment);
            }
            MenuItem archive = this.archiveItem;
            if (archive != null) {
                archive.setVisible(showArchive);
            }
        }
    }
}
