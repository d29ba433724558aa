/*
 * Describes three notification channels, each holding string resource ids for its channel id,
 * title and description, plus an importance level from NotificationManager. The caller must
 * resolve the resource ids to text before use. getEntries returns a cached list of all three
 * channels in declaration order. UPLOAD_SERVICE uses IMPORTANCE_LOW, while the other two use
 * IMPORTANCE_DEFAULT.
 */
package app.mail;

import static android.app.NotificationManager.IMPORTANCE_DEFAULT;
import static android.app.NotificationManager.IMPORTANCE_LOW;

import com.talnora.ene.R;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationChannel2 {
    NEW_MAILS(
            R.string.notification_id_newmails,
            R.string.notification_title_newmails,
            R.string.notification_description_newmails,
            IMPORTANCE_DEFAULT
    ),
    ERROR_SENDING(
            R.string.notification_id_errorsending,
            R.string.notification_title_errorsending,
            R.string.notification_description_errorsending,
            IMPORTANCE_DEFAULT
    ),
    UPLOAD_SERVICE(
            R.string.notification_id_uploadservice,
            R.string.notification_title_uploadservice,
            R.string.notification_description_uploadservice,
            IMPORTANCE_LOW
    );

    private static final EnumEntries<NotificationChannel2> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int description;
    /**
     * A string resource id; the channel id is the text it resolves to, not this integer.
     */
    private final int id;
    private final int importance;
    private final int title;

    /**
     * Arguments come in the order id, title, description, importance, the order each constant
     * above follows.
     */
    NotificationChannel2(int id, int title, int description, int importance) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.importance = importance;
    }

    public static @NotNull EnumEntries<NotificationChannel2> getEntries() {
        return ENTRIES;
    }

    public final int getDescription() {
        return this.description;
    }

    public final int getId() {
        return this.id;
    }

    public final int getImportance() {
        return this.importance;
    }

    public final int getTitle() {
        return this.title;
    }
}
