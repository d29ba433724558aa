/*
 * Defines a fixed set of named constants, each carrying the string that getKey returns, plus a
 * cached list of all constants in declaration order. Callers get the stored string, not the
 * constant name. Renaming a constant keeps its string, while editing a string changes what every
 * caller reads. The strings do not all follow one pattern: ARG_FILE_URI maps to "file_uri", and
 * ARG_POLLED_EMAIL mixes case.
 */
package app.mail;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ArgumentKey {
    ARG_FOLDER_FUNC_NAME("arg_folder_func_name"),
    ARG_FOLDER_FUNC_NAME_FROM_NOTIF("arg_folder_func_name_from_notif"),
    ARG_MESSAGE_IS_NEWSLETTER("arg_message_is_newsletter"),
    ARG_MESSAGE_ID("arg_message_id"),
    ARG_MESSAGE_ID_FROM_NOTIF("arg_message_id_from_notif"),
    ARG_SIGNATURE("arg_signature"),
    ARG_REPLY_TYPE("arg_reply_type"),
    ARG_TO_FIELD("arg_to_field"),
    ARG_CC_FIELD("arg_cc_field"),
    ARG_BCC_FIELD("arg_bcc_field"),
    ARG_SIGNATURE_DEFAULT("arg_signature_default"),
    ARG_FILE_URI("file_uri"),
    ARG_ATTACHMENT_URI_LIST("attachment_uri_list"),
    ARG_COMPOSE_MAIL_MODE("arg_compose_mail_mode"),
    ARG_IS_MAIL_LOCAL("arg_is_mail_local"),
    ARG_POLLED_EMAIL("arg_polledEmail"),
    ARG_EMAIL_UNIQUE_ID_LIST("arg_email_unique_id_List"),
    ARG_EMAIL_CLICKED_POSITION("arg_email_clicked_position"),
    ARG_UNIQUE_ID("arg_unique_id"),
    ARG_FLAG_STATE("arg_flag_state"),
    ARG_UNREAD_STATE("arg_unread_state"),
    ARG_MOVED_OR_DELETED("arg_moved_or_deleted"),
    ARG_MAIL_ACTION("arg_mail_action"),
    ARG_SCREEN_TYPE("arg_screen_type"),
    ARG_EXTERNAL_ACCOUNT("arg_external_account"),
    ARG_RENEW_SESSION_IN_APP_ERROR("arg_renew_session_in_app_error"),
    ARG_PROFILE_TERMS_CONSULTATION("arg_profile_terms_consultation");

    /**
     * Built once from values(), so getEntries hands out one shared list instead of the fresh array
     * that each values() call returns.
     */
    private static final EnumEntries<ArgumentKey> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final @NotNull String key;

    ArgumentKey(String key) {
        this.key = key;
    }

    public static @NotNull EnumEntries<ArgumentKey> getEntries() {
        return ENTRIES;
    }

    public final @NotNull String getKey() {
        return this.key;
    }
}
