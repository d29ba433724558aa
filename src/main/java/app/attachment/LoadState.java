package app.attachment;

import enums.entries.EnumEntries;
import enums.entries.EnumEntriesFactory;

import org.jetbrains.annotations.NotNull;

public enum LoadState {
    Loading,
    Success,
    Error;

    /**
     * Built once from values(). getEntries returns this same object, in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesFactory.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }
}
