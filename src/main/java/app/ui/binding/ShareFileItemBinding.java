/*
 * Binds one shared-file row: a name label, a file icon, an action image, a progress bar shown
 * while the file is pending or deleting, and a loading bar showing upload progress. Setters and
 * property-change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes those bits, reads just the model properties they call for, derives visibilities and
 * pushes them to the views. Bits 0x1 to 0x40 are inputs, while higher bits record which branch
 * each derived boolean took within one pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.BR;
import com.talnora.ene.model.modelUi.ShareFileModelUi;

import androidx.databinding.adapters.TextViewBindingAdapter;
import ui.binding.ImageBindings;
import callback.ClickHandler;
import mail.list.MailState;

public class ShareFileItemBinding extends ShareFileBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout contentLayout;
    private final View.OnClickListener rowClickListener;
    private long mDirtyFlags = -1L;

    public ShareFileItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: index 0 is the root LinearLayout and 1 to 5 are the bound views. With no
        // includes and no id-only views, both lookup tables are null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ShareFileItemBinding(DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        // One local field: slot 0 observes the file model registered in setShareFile, and its
        // changes arrive through onFieldChange case 0.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (ProgressBar) bindings[3]
                , (ContentLoadingProgressBar) bindings[4]
                , (TextView) bindings[5]
                );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.iconView.setTag(null);
        this.imageView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.progressBar.setTag(null);
        this.loadingProgressBar.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // listeners
        this.rowClickListener = new ClickHandler(this, 1);
        // invalidate target
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 means everything is dirty: every mask tested in executeBindings includes
                // it, so the first pass reads all model properties and attaches the click
                // listener.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // The ids match those the setters send to notifyPropertyChanged; any other id returns
        // false and changes nothing.
        if (17 == variableId) {
            setPresenter((MailState) variable);
        }
        else if (57 == variableId) {
            setShareFile((ShareFileModelUi) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShareFile((ShareFileModelUi) object, fieldId);
        }
        return false;
    }
    // Marks the dirty flag that belongs to the changed property of the observed file
    private boolean onChangeShareFile(ShareFileModelUi ShareFile, int fieldId) {
        // fieldId 0 signals a change to the whole object and maps to 0x1, the same bit
        // setShareFile uses; each named property gets its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.uploading) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.pending) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.deleting) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.progression) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    public void setPresenter(MailState Presenter) {
        // The presenter is not observed, and bit 0x2 appears in no mask of executeBindings, so a
        // new presenter redraws nothing; onClick reads it at click time.
        this.mShareViewModel = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setShareFile(ShareFileModelUi ShareFile) {
        // updateRegistration moves observation slot 0 from the previous file to this one, so
        // property changes on the old file stop marking bits.
        updateRegistration(0, ShareFile);
        this.mShareFile = ShareFile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during the pass sets
        // fresh bits and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null file every read is skipped and the defaults apply: empty label, progression
        // 0, both progress bars GONE and the icon VISIBLE.
        ShareFileModelUi shareFile = this.mShareFile;
        int iconVisibility = 0;
        String shareFileName = null;
        int progression = 0;
        boolean pending = false;
        boolean uploading = false;
        int loadingProgressBarVisibility = 0;

        // 0x7d is every input bit except the presenter's 0x2. The inner masks pick inputs: 0x61
        // for progression, 0x41 for name, 0x59 for pending or deleting, 0x45 for uploading.
        if ((dirtyFlags & 0x7dL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                    if (shareFile != null) {
                        // read shareFile.progression
                        progression = shareFile.getProgression();
                    }
            }
            if ((dirtyFlags & 0x41L) != 0) {
                    if (shareFile != null) {
                        // read shareFile.name
                        shareFileName = shareFile.getName();
                    }
            }
            if ((dirtyFlags & 0x59L) != 0) {
                    if (shareFile != null) {
                        // read shareFile.pending
                        pending = shareFile.getPending();
                    }
                // 0x1000 or 0x800 records which way pending went, for the masks tested later.
                if (pending) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x5dL) != 0) {
                    if (shareFile != null) {
                        // read shareFile.uploading
                        uploading = shareFile.getUploading();
                    }
                if ((dirtyFlags & 0x45L) != 0) {
                    if (uploading) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // 0x8000 means uploading is false, which triggers the second pending read below,
                // because uploadingOrPending then depends on pending.
                if (uploading) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                if ((dirtyFlags & 0x45L) != 0) {
                    loadingProgressBarVisibility = (uploading) ? (View.VISIBLE) : (View.GONE);
                }
            }
        }
        // pending is still needed when not uploading
        if ((dirtyFlags & 0x8000L) != 0) {
                if (shareFile != null) {
                    pending = shareFile.getPending();
                }
            if ((dirtyFlags & 0x59L) != 0) {
                if (pending) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        boolean uploadingOrPending = false;
        if ((dirtyFlags & 0x5dL) != 0) {
            uploadingOrPending = uploading ? true : pending;
            if (uploadingOrPending) {
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x20000L;
            }
        }
        boolean deleting = false;
        // Deleting is read only when uploadingOrPending is false (0x20000) or pending is false
        // (0x800). Example: only deleting changes, so the flags are 0x10; pending reads false and
        // sets 0x800, so deleting is read and both the progress bar and icon visibilities refresh.
        if ((dirtyFlags & 0x20800L) != 0) {
                if (shareFile != null) {
                    // read shareFile.deleting
                    deleting = shareFile.getDeleting();
                }
        }
        int progressBarVisibility = 0;
        if ((dirtyFlags & 0x59L) != 0) {
            boolean pendingOrDeleting = pending ? true : deleting;
            if (pendingOrDeleting) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
            // The progress bar shows for pending or deleting files.
            progressBarVisibility = (pendingOrDeleting) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x5dL) != 0) {
            boolean busy = uploadingOrPending ? true : deleting;
            if (busy) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
            // INVISIBLE hides the icon but keeps its space while the file is uploading, pending or
            // deleting.
            iconVisibility = (busy) ? (View.INVISIBLE) : (View.VISIBLE);
        }

        if ((dirtyFlags & 0x5dL) != 0) {
            this.iconView.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x41L) != 0) {
                // The icon image and the label refresh only when the whole file changes or on a
                // full rebind, not on status changes.
                ImageBindings.setShareFileIcon(this.iconView, (shareFile));
                TextViewBindingAdapter.setText(this.labelView, shareFileName);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The listener is attached only on full rebinds, since it never changes.
            this.imageView.setOnClickListener(rowClickListener);
        }
        if ((dirtyFlags & 0x59L) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.loadingProgressBar.setProgress(progression);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // Example: if only uploading changes (0x4), just the icon visibility and the loading
            // bar visibility update.
            this.loadingProgressBar.setVisibility(loadingProgressBarVisibility);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // shareViewModel
        MailState shareViewModel = this.mShareViewModel;
        // shareFile
        ShareFileModelUi shareFile = this.mShareFile;
        // shareViewModel != null
        boolean shareViewModelJavaLangObjectNull = false;
        // shareViewModel != null && shareFile != null
        boolean shareViewModelJavaLangObjectNullShareFileJavaLangObjectNull = false;

        shareViewModelJavaLangObjectNull = (shareViewModel) != (null);
        shareViewModelJavaLangObjectNullShareFileJavaLangObjectNull = (shareViewModelJavaLangObjectNull) && ((shareFile) != (null));
        if (shareViewModelJavaLangObjectNullShareFileJavaLangObjectNull) {
            // Clicks do nothing until both the presenter and the file are set; the presenter
            // receives the file's key, not the model.
            shareViewModel.onFileClick(shareFile.getKey());
        }
    }
}
