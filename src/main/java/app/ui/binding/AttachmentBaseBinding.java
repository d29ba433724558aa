/*
 * Abstract base for the attachment panel binding. It holds the scroll container, icon, attachment
 * list and info text views, plus the ActionHandler and AttachmentConfiguration variables. It also
 * declares the two setters a concrete binding must implement, so callers can set both variables
 * without knowing the subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.talnora.ene.model.AttachmentConfiguration;

import mail.list.ActionHandler;

public abstract class AttachmentBaseBinding extends androidx.databinding.ViewDataBinding {

    // variables
    protected ActionHandler viewModel;
    /**
     * Read by the subclass's executeBindings; AttachmentBinding also observes it for property
     * changes.
     */
    protected AttachmentConfiguration configuration;
    // views
    public final NestedScrollView attachmentScroll;
    public final ImageView attachmentIcon;
    public final RecyclerView attachmentList;
    public final TextView attachmentInfo;

    protected AttachmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NestedScrollView attachmentScroll, ImageView attachmentIcon, RecyclerView attachmentList, TextView attachmentInfo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attachmentScroll = attachmentScroll;
        this.attachmentIcon = attachmentIcon;
        this.attachmentList = attachmentList;
        this.attachmentInfo = attachmentInfo;
    }
    public abstract void setConfiguration(AttachmentConfiguration configuration);
    public abstract void setAttachmentViewModel(ActionHandler attachmentViewModel);
}
