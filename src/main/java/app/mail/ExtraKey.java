/*
 * Names three constants, each bound to the lower-case string that getValue returns; getEntries
 * gives one shared list of them in declaration order.
 */
package app.mail;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExtraKey {
    KEY_MESSAGE_ID("key_message_id"),
    KEY_FOLDER("key_folder"),
    KEY_NOTIFICATION_WORKER_TYPE("key_notification_worker_type");

    private static final EnumEntries<ExtraKey> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final @NotNull String value;

    ExtraKey(String value) {
        this.value = value;
    }

    public static @NotNull EnumEntries<ExtraKey> getEntries() {
        return ENTRIES;
    }

    public final @NotNull String getValue() {
        return this.value;
    }
}
