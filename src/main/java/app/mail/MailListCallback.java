package app.mail;

import java.util.List;

import com.talnora.ene.model.modelUi.MailHeaderModelUi;

import org.jetbrains.annotations.Nullable;

/**
 * Lists may be null, so implementations must handle null.
 */
public interface MailListCallback {
    void onFlagChanged(boolean isChecked, @Nullable List<MailHeaderModelUi> item);

    void onMoveChanged(boolean isChecked, @Nullable List<MailHeaderModelUi> item);

    void onReadChanged(boolean isChecked, @Nullable List<MailHeaderModelUi> item);

    void onItemsDeleted(@Nullable List<MailHeaderModelUi> item);

    void onItemsSelected(@Nullable List<MailHeaderModelUi> item);
}
