/*
 * Declares the view references and bound variables of a mail detail screen and leaves variable
 * handling to a subclass. The constructor takes every view of the layout, including two nested
 * bindings for the attachment and toolbar blocks, and stores each in a public final field so
 * callers can reach it directly. Six protected fields hold the bound variables. The getters here
 * only read those fields, and the abstract setters decide how they are written, so a getter
 * returns null until its setter has stored a value.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mail.list.ActionHandler;
import app.mail.ViewActionListener;
import app.attachment.MailDetailViewModel;

public abstract class MailBodyBindingBase extends ViewDataBinding {

    public final androidx.core.widget.ContentLoadingProgressBar progressBar;
    public final android.widget.LinearLayout container;
    public final android.view.View divider;
    public final android.widget.RelativeLayout headerLayout;
    public final android.widget.TextView senderInitialsText;
    public final com.google.android.material.imageview.ShapeableImageView bimiImage;
    /**
     * Nested binding for an included attachment layout; its own views are reached through this
     * object rather than through fields of this class.
     */
    public final AttachmentBaseBinding includedLayout;
    public final android.widget.ImageView headerActionButton;
    public final android.widget.ImageView moreButton;
    public final android.widget.ImageView flagButton;
    public final android.widget.ImageView priorityIcon;
    public final android.widget.LinearLayout actionRowFirst;
    public final android.widget.LinearLayout detailsContainer;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootCoordinator;
    /**
     * Nested binding for the included toolbar block, reached the same way as includedLayout.
     */
    public final ViewRootBinding includedToolbarBlock;
    public final android.widget.RelativeLayout contentContainer;
    public final com.talnora.ene.util.NonLockingScrollView scrollView;
    public final com.google.android.material.appbar.MaterialToolbar toolbarMailDetail;
    public final android.widget.TextView titleText;
    public final android.widget.TextView senderText;
    public final android.widget.TextView recipientText;
    public final android.widget.TextView dateText;
    public final android.webkit.WebView wvMessageMailDetail;

    /**
     * Bound variables are written only by subclass setters and read by the getters below. Any of
     * them may be null, including enabled, which is a boxed Boolean and so has three states: true,
     * false or unset.
     */
    protected com.talnora.ene.model.AttachmentConfiguration attachmentConfig;
    protected Boolean enabled;
    protected ViewActionListener resolver;
    protected ActionHandler bodyListener;
    protected com.talnora.ene.model.modelUi.MailBodyEntityModelUi mailBody;
    protected MailDetailViewModel viewModel;

    protected MailBodyBindingBase(Object bindingComponent, View root, int localFieldCount,
                                  androidx.core.widget.ContentLoadingProgressBar progressBar, android.widget.LinearLayout container, android.view.View divider,
                                  android.widget.RelativeLayout headerLayout, android.widget.TextView senderInitialsText, com.google.android.material.imageview.ShapeableImageView bimiImage,
                                  AttachmentBaseBinding includedLayout, android.widget.ImageView headerActionButton,
                                  android.widget.ImageView moreButton, android.widget.ImageView flagButton, android.widget.ImageView priorityIcon,
                                  android.widget.LinearLayout actionRowFirst, android.widget.LinearLayout detailsContainer,
                                  androidx.coordinatorlayout.widget.CoordinatorLayout rootCoordinator, ViewRootBinding includedToolbarBlock,
                                  android.widget.RelativeLayout contentContainer, com.talnora.ene.util.NonLockingScrollView scrollView,
                                  com.google.android.material.appbar.MaterialToolbar toolbarMailDetail, android.widget.TextView titleText, android.widget.TextView senderText,
                                  android.widget.TextView recipientText, android.widget.TextView dateText, android.webkit.WebView wvMessageMailDetail) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        // The view fields are assigned only after super returns, so they are still unset while the
        // super constructor runs.
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.container = container;
        this.divider = divider;
        this.headerLayout = headerLayout;
        this.senderInitialsText = senderInitialsText;
        this.bimiImage = bimiImage;
        this.includedLayout = includedLayout;
        this.headerActionButton = headerActionButton;
        this.moreButton = moreButton;
        this.flagButton = flagButton;
        this.priorityIcon = priorityIcon;
        this.actionRowFirst = actionRowFirst;
        this.detailsContainer = detailsContainer;
        this.rootCoordinator = rootCoordinator;
        this.includedToolbarBlock = includedToolbarBlock;
        this.contentContainer = contentContainer;
        this.scrollView = scrollView;
        this.toolbarMailDetail = toolbarMailDetail;
        this.titleText = titleText;
        this.senderText = senderText;
        this.recipientText = recipientText;
        this.dateText = dateText;
        this.wvMessageMailDetail = wvMessageMailDetail;
    }

    /**
     * Getters have no side effects and take no lock; each returns whatever value its field holds
     * at the time of the call.
     */
    @Nullable
    public com.talnora.ene.model.AttachmentConfiguration getAttachmentConfiguration() {
        return attachmentConfig;
    }

    @Nullable
    public Boolean getEnabledFlag() {
        return enabled;
    }

    @Nullable
    public ViewActionListener getResolver() {
        return resolver;
    }

    @Nullable
    public ActionHandler getBodyListener() {
        return bodyListener;
    }

    @Nullable
    public com.talnora.ene.model.modelUi.MailBodyEntityModelUi getMailBody() {
        return mailBody;
    }

    @Nullable
    public MailDetailViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Abstract, so storing the value and any rebind are left to the subclass;
     * getAttachmentConfiguration reads attachmentConfig, so a subclass that never assigns that
     * field leaves the getter returning null.
     */
    public abstract void setAttachmentConfiguration(@Nullable com.talnora.ene.model.AttachmentConfiguration attachmentConfiguration);

    public abstract void setEnabledFlag(@Nullable Boolean enabled);

    public abstract void setResolver(@Nullable ViewActionListener resolver);

    public abstract void setBodyListener(@Nullable ActionHandler bodyListener);

    public abstract void setMailBody(@Nullable com.talnora.ene.model.modelUi.MailBodyEntityModelUi mailBody);

    /**
     * Last of six abstract setters, one for each protected variable field; each getter above reads
     * one of those fields.
     */
    public abstract void setViewModel(@Nullable MailDetailViewModel viewModel);
}
