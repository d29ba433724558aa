/*
 * ENTRIES is built once when the enum loads, and getEntries returns that same list each time:
 * PENDING_ACTION at index 0, SAVE_AS_DRAFT_ACTION at 1.
 */
package com.talnora.ene.util;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Two kinds of pending action; the entries list keeps this declaration order.
 */
public enum FailedMailAction {
    PENDING_ACTION,
    SAVE_AS_DRAFT_ACTION;

    private static final EnumEntries<FailedMailAction> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static @NotNull EnumEntries<FailedMailAction> getEntries() {
        return ENTRIES;
    }
}
