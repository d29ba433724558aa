/*
 * Defines three load states: Loading, Success and Error. getEntries hands out one list, built from
 * values() once when the enum class initializes.
 */
package app.attachment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LoadState {
    Loading,
    Success,
    Error;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }
}
