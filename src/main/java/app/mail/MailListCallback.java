package app.mail;

import java.util.List;

import com.talnora.ene.model.modelUi.MailHeaderModelUi;

/**
 * The list actions of the mail list, each on the mails it is given.
 */
public interface MailListCallback {
    void onSpamChanged(boolean isChecked, List<MailHeaderModelUi> item);

    void onReadChanged(boolean isChecked, List<MailHeaderModelUi> item);

    void onFlagChanged(boolean isChecked, List<MailHeaderModelUi> item);

    void onItemsDeleted(List<MailHeaderModelUi> item);

    void onItemsSelected(List<MailHeaderModelUi> item);
}
