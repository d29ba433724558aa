package app.mail;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Lists are raw and may be null, so implementations must handle null.
 */
public interface MailListCallback {
    void onFlagChanged(boolean isChecked, @Nullable List item);

    void onMoveChanged(boolean isChecked, @Nullable List item);

    void onReadChanged(boolean isChecked, @Nullable List item);

    void onItemsDeleted(@Nullable List item);

    void onItemsSelected(@Nullable List item);
}
