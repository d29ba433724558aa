package app.mail;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Two kinds of pending action; the entries list keeps this declaration order.
 */
public enum PendingAction2 {
    PENDING_ACTION,
    SAVE_AS_DRAFT_ACTION;

    private static final EnumEntries<PendingAction2> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static @NotNull EnumEntries<PendingAction2> getEntries() {
        return ENTRIES;
    }
}
