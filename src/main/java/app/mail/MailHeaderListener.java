/*
 * Receives events from a mail header view: clicks, a long click that returns a boolean, menu
 * clicks, swipe, dismissal and attachment clicks by position.
 */
package app.mail;

import android.view.View;

import com.talnora.ene.model.modelUi.MailHeaderModelUi;

public interface MailHeaderListener {
    boolean onHeaderLongClick(View view, MailHeaderModelUi mailHeader);

    void onHeaderClick(View view, MailHeaderModelUi mailHeader);

    void onHeaderMenuClick(View view);

    void onHeaderSwipe();

    void onHeaderDismissed();

    void onHeaderAttachmentClick(View view, MailHeaderModelUi mailHeader, int position);
}
