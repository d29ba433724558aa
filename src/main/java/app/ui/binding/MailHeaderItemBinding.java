/*
 * Abstract base for a mail header row binding. It holds the row's views as public final fields and
 * the bound variables as protected fields for a subclass to set. The constructor passes
 * bindingComponent, root and localFieldCount to ViewDataBinding, then stores each view argument in
 * the field of the same name. It reads no view and checks none for null. No setter, dirty-flag
 * handling or binding logic is shown here, so a subclass decides which variables drive which
 * views.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.modelUi.MailHeaderModelUi;

import mail.list.MailHeaderAdapter;
import app.mail.MailHeaderListener;

public abstract class MailHeaderItemBinding extends ViewDataBinding {

    // views
    public final androidx.appcompat.widget.AppCompatCheckBox checkBox;

    public final android.widget.RelativeLayout leftContainer;
    public final android.widget.RelativeLayout rightContainer;
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    public final android.widget.TextView nameText;
    public final com.google.android.material.imageview.ShapeableImageView contactImage;
    public final android.widget.ImageView flagIcon;
    public final android.widget.ImageView attachmentIcon;
    public final android.widget.ImageView starIcon;
    public final android.widget.ImageView moreIcon;
    public final android.view.View divider;
    public final android.widget.LinearLayout contentLayout;

    public final ru.rambler.libs.swipe_layout.SwipeLayout swipeLayout;

    public final android.widget.TextView dateText;
    public final android.widget.TextView previewText;
    public final android.widget.TextView countText;
    public final android.widget.TextView timeText;
    public final android.widget.TextView labelText;
    public final android.widget.TextView sizeText;

    // variables
    protected Integer position;
    /**
     * The one variable held as an observable type, while the other variables are plain values or
     * references.
     */
    protected androidx.databinding.ObservableBoolean isSelectable;
    protected Boolean isChecked;
    protected Boolean isExpanded;
    protected MailHeaderModelUi mailHeader;
    protected MailHeaderListener mailHeaderHandler;
    protected MailHeaderAdapter.SwipeActions mailHeaderState;

    /**
     * Like the other variables, these start as null, and the constructor does not set them.
     */
    protected String subject;
    protected String sender;
    protected Boolean isRead;


    /**
     * A subclass must pass the views in exactly this parameter order. Swapping two TextView or
     * ImageView arguments would still compile but bind data to the wrong view.
     */
    protected MailHeaderItemBinding(Object bindingComponent, View root, int localFieldCount
            , androidx.appcompat.widget.AppCompatCheckBox checkBox
            , android.widget.RelativeLayout leftContainer
            , android.widget.RelativeLayout rightContainer
            , com.google.android.material.imageview.ShapeableImageView avatarImage
            , android.widget.TextView nameText
            , com.google.android.material.imageview.ShapeableImageView contactImage
            , android.widget.ImageView flagIcon
            , android.widget.ImageView attachmentIcon
            , android.widget.ImageView starIcon
            , android.widget.ImageView moreIcon
            , android.view.View divider
            , android.widget.LinearLayout contentLayout
            , ru.rambler.libs.swipe_layout.SwipeLayout swipeLayout
            , android.widget.TextView dateText
            , android.widget.TextView previewText
            , android.widget.TextView countText
            , android.widget.TextView timeText
            , android.widget.TextView labelText
            , android.widget.TextView sizeText
    ) {
        // The superclass constructor runs first, so the view fields are still unset while it runs.
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.contactImage = contactImage;
        this.flagIcon = flagIcon;
        this.attachmentIcon = attachmentIcon;
        this.starIcon = starIcon;
        this.moreIcon = moreIcon;
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.swipeLayout = swipeLayout;
        this.dateText = dateText;
        this.previewText = previewText;
        this.countText = countText;
        this.timeText = timeText;
        this.labelText = labelText;
        this.sizeText = sizeText;
    }
}
