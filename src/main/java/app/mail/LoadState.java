/*
 * Lists the three states a load can be in (success, loading or error), with a cached list of all
 * three in declaration order.
 */
package app.mail;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
    SUCCESS,
    LOADING,
    ERROR;

    private static final EnumEntries<LoadState> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static @NotNull EnumEntries<LoadState> getEntries() {
        return ENTRIES;
    }
}
