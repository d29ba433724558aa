/*
 * Declares the attachment list layout's views as public final fields and holds its two binding
 * variables. How those variables are set is left to a subclass. The constructor only stores the
 * views it is handed, in whatever order the subclass cast them from its binding array. Rebinding
 * and observation are handled by the subclass.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.attachment.MailDetailViewModel2;

import com.talnora.ene.model.ToolbarConfiguration;

    public abstract class AttachmentListBindingBase extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.RelativeLayout advertisement;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout attachmentListMainFrame;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView attachmentsRecyclerView;
    @NonNull
    public final androidx.core.widget.ContentLoadingProgressBar progressBar;
    @NonNull
    public final android.widget.LinearLayout layoutNoAttachment;
    @NonNull
    public final AppBarMainBinding appBarMain;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass will register.
     */
    protected AttachmentListBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout advertisement, androidx.constraintlayout.widget.ConstraintLayout attachmentListMainFrame, androidx.recyclerview.widget.RecyclerView attachmentsRecyclerView, androidx.core.widget.ContentLoadingProgressBar progressBar, android.widget.LinearLayout layoutNoAttachment, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout, AppBarMainBinding appBarMain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advertisement = advertisement;
        this.attachmentListMainFrame = attachmentListMainFrame;
        this.attachmentsRecyclerView = attachmentsRecyclerView;
        this.progressBar = progressBar;
        this.layoutNoAttachment = layoutNoAttachment;
        this.appBarMain = appBarMain;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
    /**
     * Null until setViewModel runs; AttachmentListBinding treats a null view model as not loading.
     */
    @Nullable
    protected MailDetailViewModel2 viewModel;

    @Nullable
    protected ToolbarConfiguration toolbarConfiguration;

    /**
     * AttachmentListBinding implements both setters by storing the value, marking a dirty bit and
     * requesting a rebind; only the configuration is registered for observation there.
     */
    public abstract void setToolbarConfiguration(@Nullable ToolbarConfiguration ToolbarConfiguration);
    public abstract void setViewModel(@Nullable MailDetailViewModel2 ViewModel);
}
