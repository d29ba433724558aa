/*
 * Binds the mail detail screen's views to a mail body model, a detail view model and several
 * listeners, and tracks pending work as bits in one long, mDirtyFlags. Setters and observable
 * change callbacks only set bits and request a rebind. executeBindings later takes a snapshot of
 * the bits, derives text, visibilities and drawables from the header and view model, and updates
 * only the view groups whose mask matches. Bit 8192, set by invalidateAll, is in every mask tested
 * against the incoming bits, so the first pass after construction binds everything. Clicks come
 * back through ClickHandler source ids to onClick, which forwards them to the view model or the
 * resolver.
 */
package app.ui.binding;

import com.talnora.ene.BR;
import com.talnora.ene.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

import com.talnora.ene.model.response.Priority;
import com.talnora.ene.model.response.ToList;

import app.mail.ViewActionListener;
import ui.binding.ImageBindings;
import ui.binding.TextViewBindings;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import mail.list.ActionHandler;
import androidx.appcompat.content.res.AppCompatResources;
import app.attachment.MailDetailViewModel;

/**
 * Assigns fields such as mailBody, viewModel and resolver that are declared in
 * MailBodyBindingBase, not here. Implements ClickHandler.Listener so the four click listeners
 * built in the constructor report back into onClick.
 */
public class FragmentMailDetailBinding extends MailBodyBindingBase
        implements ClickHandler.Listener {

    // --- Includes ---
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    // --- Views with IDs ---
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    // --- Member Variables ---
    private final android.widget.FrameLayout mFrameContainer;
    /**
     * Views the base class does not expose; each comes from a fixed slot of the bindings array in
     * the constructor and is written only in executeBindings.
     */
    private final android.widget.TextView mFromView;
    private final android.widget.LinearLayout mToContainer;
    private final android.widget.LinearLayout mCcLabelContainer;
    private final android.widget.LinearLayout mCcContainer;
    private final android.widget.LinearLayout mBccLabelContainer;
    /**
     * Taken from slot 2, which the static initializer names as the view containing the
     * app_attachment_view include.
     */
    private final android.widget.LinearLayout mPriorityView;
    private final android.widget.LinearLayout mBccContainer;
    private final android.widget.TextView mLongDateView;
    private final android.view.View mDetailsDivider;
    private final androidx.appcompat.widget.AppCompatButton mShowDetailsButton;

    // Callbacks
    private final android.view.View.OnClickListener mFlagClickListener;
    /**
     * Each is a ClickHandler carrying the source id that onClick switches on: flag 1, more 2,
     * header 3, details toggle 4.
     */
    private final android.view.View.OnClickListener mDetailsToggleListener;
    private final android.view.View.OnClickListener mMoreClickListener;
    private final android.view.View.OnClickListener mHeaderClickListener;

    /**
     * Starts as all ones until the constructor's invalidateAll replaces it with 8192. Every later
     * read and write happens inside synchronized (this), so a bit set by a setter cannot be lost
     * while a pass clears the mask.
     */
    private long mDirtyFlags = -1L;

    // --- Static Initializer ---
    static {
        // Reserves 34 slots, matching slots 0 to 33 that the constructor casts.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(34);
        // Declares that the view in slot 2 holds one include of app_attachment_view, whose binding
        // is stored in slot 24.
        sIncludes.setIncludes(2, new String[]{"app_attachment_view"}, new int[]{24}, new int[]{R.layout.app_attachment_view});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views located by id rather than by a binding tag, placed in slots 23 and 25 to 33.
        sViewsWithIds.put(R.id.noEmailDetailView, 23);
        sViewsWithIds.put(R.id.detailMailView, 25);
        sViewsWithIds.put(R.id.mailDetailActionBar, 26);
        sViewsWithIds.put(R.id.toolbarMailDetail, 27);
        sViewsWithIds.put(R.id.fakeToolbar, 28);
        sViewsWithIds.put(R.id.scrollView, 29);
        sViewsWithIds.put(R.id.rl_mail_header_container, 30);
        sViewsWithIds.put(R.id.header_icon, 31);
        sViewsWithIds.put(R.id.ll_mail_default_header, 32);
        sViewsWithIds.put(R.id.wv_message_mail_detail, 33);
    }

    // --- Constructor ---
    public FragmentMailDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings walks the view tree once and returns the 34 views or included bindings
        // indexed by slot; the private constructor casts them.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private FragmentMailDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 8 is the number of observable slots, matching localFieldId cases 0 to 7 in
        // onFieldChange. Slot 23 can be absent, and then the no-email binding is passed as null
        // instead of being bound.
        super(bindingComponent, root, 8,
                (androidx.core.widget.ContentLoadingProgressBar) bindings[1],
                (android.widget.LinearLayout) bindings[25],
                (android.view.View) bindings[28],
                (android.widget.RelativeLayout) bindings[31],
                (android.widget.TextView) bindings[8],
                (com.google.android.material.imageview.ShapeableImageView) bindings[9],
                (AttachmentBaseBinding) bindings[24],
                (android.widget.ImageView) bindings[7],
                (android.widget.ImageView) bindings[6],
                (android.widget.ImageView) bindings[5],
                (android.widget.ImageView) bindings[4],
                (android.widget.LinearLayout) bindings[32],
                (android.widget.LinearLayout) bindings[14],
                (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[26],
                bindings[23] != null ? ViewRootBinding.bind((android.view.View) bindings[23]) : null,
                (android.widget.RelativeLayout) bindings[30],
                (com.talnora.ene.util.NonLockingScrollView) bindings[29],
                (com.google.android.material.appbar.MaterialToolbar) bindings[27],
                (android.widget.TextView) bindings[12],
                (android.widget.TextView) bindings[10],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[11],
                (android.webkit.WebView) bindings[33]);
        // Clears the layout tags that mapBindings used to find each view, now that the views are
        // held in fields.
        this.progressBar.setTag(null);
        this.senderInitialsText.setTag(null);
        this.bimiImage.setTag(null);
        // Registers the included attachment binding as a child so it takes part in this binding's
        // rebind handling.
        setContainedBinding(this.includedLayout);
        this.headerActionButton.setTag(null);
        this.moreButton.setTag(null);
        this.flagButton.setTag(null);
        this.priorityIcon.setTag(null);
        this.detailsContainer.setTag(null);


        mFrameContainer = (android.widget.FrameLayout) bindings[0];
        mFrameContainer.setTag(null);
        mShowDetailsButton = (androidx.appcompat.widget.AppCompatButton) bindings[13];
        mShowDetailsButton.setTag(null);
        mFromView = (android.widget.TextView) bindings[15];
        mFromView.setTag(null);
        mToContainer = (android.widget.LinearLayout) bindings[16];
        mToContainer.setTag(null);
        mCcLabelContainer = (android.widget.LinearLayout) bindings[17];
        mCcLabelContainer.setTag(null);
        mCcContainer = (android.widget.LinearLayout) bindings[18];
        mCcContainer.setTag(null);
        mBccLabelContainer = (android.widget.LinearLayout) bindings[19];
        mBccLabelContainer.setTag(null);
        mPriorityView = (android.widget.LinearLayout) bindings[2];
        mPriorityView.setTag(null);
        mBccContainer = (android.widget.LinearLayout) bindings[20];
        mBccContainer.setTag(null);
        mLongDateView = (android.widget.TextView) bindings[21];
        mLongDateView.setTag(null);
        mDetailsDivider = (android.view.View) bindings[22];
        mDetailsDivider.setTag(null);
        this.titleText.setTag(null);
        this.senderText.setTag(null);
        this.recipientText.setTag(null);
        this.dateText.setTag(null);

        // Tags the root view with this binding so it can later be looked up from the view.
        setRootTag(root);
        // The second argument is the source id returned to onClick; ids do not follow field order,
        // for example the details toggle uses 4 and the more button 2.
        mFlagClickListener = new ClickHandler(this, 1);
        mDetailsToggleListener = new ClickHandler(this, 4);
        mMoreClickListener = new ClickHandler(this, 2);
        mHeaderClickListener = new ClickHandler(this, 3);
        // Marks everything pending and schedules the first pass, so all views are bound even
        // before any variable changes.
        invalidateAll();
    }

    // --- Bindings ---
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observable registered under localFieldId reports a change; slot numbers
        // are those passed to updateRegistration and updateLiveDataRegistration in the setters and
        // executeBindings. Returning true makes the framework request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeMailBody_header((com.talnora.ene.model.modelUi.MailBodyHeaderModelUi) object, fieldId);
            case 1:
                return onChangeViewModel_readReceiptSending((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModel_isLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeMailBody((com.talnora.ene.model.modelUi.MailBodyEntityModelUi) object, fieldId);
            case 4:
                return onChangeAttachmentConfig((com.talnora.ene.model.AttachmentConfiguration) object, fieldId);
            case 5:
                return onChangeAttachmentView((AttachmentBaseBinding) object, fieldId);
            case 6:
                return onChangeViewModel((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 7:
                return onChangeViewModel_attachmentsExpanded((androidx.databinding.ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * fieldId 0 means the whole header changed and sets bit 1, which is in every header-derived
     * mask. A change to BR.flagged alone sets bit 4096, which appears only in 0x3549 and 0x3009,
     * so toggling the flag redraws just the flag button without re-adding recipient rows.
     */
    private boolean onChangeMailBody_header(com.talnora.ene.model.modelUi.MailBodyHeaderModelUi header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == BR.flagged) {
            synchronized (this) {
                mDirtyFlags |= 4096L;
            }
            return true;
        }
        return false;

    }

    /**
     * Slot 1 is the read receipt observable; bit 2 is in 0x2406, so the progress bar visibility is
     * recomputed.
     */
    private boolean onChangeViewModel_readReceiptSending(androidx.databinding.ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;

    }

    /**
     * Slot 2 is the loading observable; bit 4 is in 0x2406 and 0x2404, driving the progress bar
     * and the details divider.
     */
    private boolean onChangeViewModel_isLoading(androidx.databinding.ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;

    }

    /**
     * Bit 8 is the same bit setMailBody sets, so a whole-body change reruns every header-derived
     * group and the BIMI image.
     */
    private boolean onChangeMailBody(com.talnora.ene.model.modelUi.MailBodyEntityModelUi mailBody, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;

    }

    /**
     * Bit 16 feeds only the 0x2010 group that passes the configuration to the included layout.
     */
    private boolean onChangeAttachmentConfig(com.talnora.ene.model.AttachmentConfiguration config, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;

    }

    private boolean onChangeAttachmentView(AttachmentBaseBinding attachmentBaseBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;

    }

    /**
     * Slot 6 holds the user label LiveData registered in executeBindings; bit 64 is in 0x2449, so
     * a new label rewrites the recipients text.
     */
    private boolean onChangeViewModel(androidx.lifecycle.MutableLiveData viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;

    }

    /**
     * Bit 128 is in 0x2480, which recomputes the details container, titleText visibility and the
     * show/hide button.
     */
    private boolean onChangeViewModel_attachmentsExpanded(androidx.databinding.ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;

    }


    // --- Super Methods ---
    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any bit is still set here or if the included attachment layout
        // has pending bindings of its own.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs because bit 8192 alone is enough: every mask tested
            // against the incoming bits contains it. 0x100000000 is the exception, and it is set
            // during the pass itself.
            mDirtyFlags = 8192L;
        }
        // The included binding is invalidated as well, so a full rebind also refreshes the
        // attachment view.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to the included layout so its LiveData bindings follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    // --- Variable Setters ---
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches on the variable ids that each setter also passes to notifyPropertyChanged. An
        // unknown id leaves handled false so the caller knows the variable was not taken. A value
        // of the wrong type fails at the cast.
        boolean handled = true;
        if (36 == variableId) {
            setEnabledFlag((Boolean) variable);
        } else if (21 == variableId) {
            setMailBody((com.talnora.ene.model.modelUi.MailBodyEntityModelUi) variable);
        } else if (7 == variableId) {
            setAttachmentConfiguration((com.talnora.ene.model.AttachmentConfiguration) variable);
        } else if (8 == variableId) {
            setBodyListener((ActionHandler) variable);
        } else if (73 == variableId) {
            setViewModel((MailDetailViewModel) variable);
        } else if (5 == variableId) {
            setResolver((ViewActionListener) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setResolver(@Nullable ViewActionListener resolver) {
        // resolver is read only when a click reaches onClick, so storing it is enough for later
        // clicks to use the new value.
        this.resolver = resolver;
        synchronized (this) {
            mDirtyFlags |= 2048L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setAttachmentConfiguration(@Nullable com.talnora.ene.model.AttachmentConfiguration attachmentConfig) {
        // Moves the slot 4 observer to the new configuration before storing it, so changes on the
        // old object no longer set bit 16.
        updateRegistration(4, attachmentConfig);
        this.attachmentConfig = attachmentConfig;
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Each case reads the field into a local once and does nothing if it is null. A click that
     * arrives before the view model or resolver is set is therefore ignored.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                MailDetailViewModel viewModel = this.viewModel;
                if (viewModel != null) viewModel.toggleFlag();
                break;
            }
            // Ids 2 and 3 do the same thing with the clicked view, so the resolver receives either
            // the more button or the header action button itself.
            case 2: {
                ViewActionListener resolver = this.resolver;
                if (resolver != null) resolver.onViewAction(callbackArg_0);
                break;
            }
            case 3: {
                ViewActionListener resolver = this.resolver;
                if (resolver != null) resolver.onViewAction(callbackArg_0);
                break;
            }
            // Id 4 comes from mShowDetailsButton, whose label and the details container are bound
            // from attachmentsExpanded in the 0x2480 group.
            case 4: {
                MailDetailViewModel viewModel = this.viewModel;
                if (viewModel != null) viewModel.toggleAttachments();
                break;
            }
        }
    }

    @Override
    public void setBodyListener(@Nullable ActionHandler bodyListener) {
        // Bit 512 feeds only the 0x2200 group, which hands the listener to the included attachment
        // layout.
        this.bodyListener = bodyListener;
        synchronized (this) {
            mDirtyFlags |= 512L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setMailBody(@Nullable com.talnora.ene.model.modelUi.MailBodyEntityModelUi mailBody) {
        // Re-registers slot 3 on the new body so only its changes are observed; bit 8 then reruns
        // all header-derived groups.
        updateRegistration(3, mailBody);
        this.mailBody = mailBody;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setEnabledFlag(@Nullable java.lang.Boolean enabled) {
        // Bit 256 is only in 0x2109, which rebinds the priority icon with the unboxed value.
        this.enabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 256L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable MailDetailViewModel viewModel) {
        // The view model itself is not observed. Bit 1024 reruns the groups that fetch its
        // observables (0x2406, 0x2404, 0x2449, 0x2480) and registers those of the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1024L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    // --- Main Binding Logic ---
    @Override
    protected void executeBindings() {
        // Takes the pending bits and clears them in one locked step. A change arriving mid-pass
        // sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // --- Binding Data & Logic Variables ---
        java.lang.Boolean local_enabled = this.enabled;
        // Fields are copied to locals once so the whole pass works from one consistent set of
        // values.
        com.talnora.ene.model.modelUi.MailBodyEntityModelUi local_mailBody = this.mailBody;
        com.talnora.ene.model.AttachmentConfiguration local_attachmentConfig = this.attachmentConfig;
        ActionHandler local_bodyListener = this.bodyListener;
        MailDetailViewModel local_viewModel = this.viewModel;

        // --- Derived Variables with Defaults ---
        int local_defaultHeaderVisibility = 0;
        // These defaults reach the views when a model is null: null text, 0 (visible) for
        // visibility ints and false for booleans.
        java.lang.String local_senderInitialLocal = null;
        int local_senderInitialColorResIdLocal = 0;
        int local_bccLabelVisibility = 0;
        int local_ccLabelVisibility = 0;
        java.lang.String local_formattedFrom = null;
        java.lang.String local_formattedLongDate = null;
        java.lang.String local_formattedSubject = null;
        android.text.SpannableString local_fromSpan = null;
        java.util.List<java.lang.String> local_toStringList = null;
        java.lang.String local_dateFullFormatted = null;
        android.graphics.Bitmap local_bimiBitmap = null;
        int local_bimiVisibility = 0;
        int local_avatarVisibility = 0;
        Priority local_priority = null;
        java.lang.String local_priorityDescriptionStr = null;
        java.util.List<android.text.SpannableString> local_ccSpanList = null;
        boolean local_isLoading = false;
        int local_dividerVisibility = 0;
        java.lang.String local_userLabel = null;
        java.lang.String local_fromContentDescription = null;
        java.lang.String local_flagContentDescription = null;
        java.util.List<android.text.SpannableString> local_toSpanList = null;
        android.graphics.drawable.Drawable local_flagDrawable = null;
        boolean local_isReadReceiptSending = false;
        java.lang.String local_detailsButtonLabel = null;
        float local_detailsButtonMargin = 0.0F;
        int local_detailsVisibility = 0;
        int local_titleVisibility = 0;
        int local_loadingVisibility = 0;
        java.util.List<android.text.SpannableString> local_bccSpanList = null;

        boolean local_enabledUnboxed = false;
        // Unboxed only when the priority icon group will run; safeUnbox turns a null enabled into
        // false.
        if ((dirtyFlags & 0x2109L) != 0L) {
            local_enabledUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(local_enabled);
        }

        // Variables from Header Model
        if ((dirtyFlags & 0x3549L) != 0L) {
            // The header is read from mailBody and re-registered in slot 0 every time this group
            // runs, replacing the observer on any earlier header. A null body yields a null
            // header, and then all header values keep their defaults.
            com.talnora.ene.model.modelUi.MailBodyHeaderModelUi local_header = null;
            if (local_mailBody != null) {
                local_header = local_mailBody.getHeader();
            }
            updateRegistration(0, local_header);
            // Runs on bits 1, 8 or 8192. Recipient and sender spans are coloured with
            // themecolor_text_email_details, resolved against the view each span goes into.
            if ((dirtyFlags & 0x2009L) != 0L) {
                boolean local_hasAttachments = false;
                java.util.List<java.lang.String> local_formattedCCList = null;
                java.util.List<java.lang.String> local_formattedBCCList = null;
                if (local_header != null) {
                    local_toSpanList = local_header.getSpannableToListDetails(androidx.databinding.ViewDataBinding.getColorFromResource(mToContainer, R.color.themecolor_text_email_details));
                    local_bccSpanList = local_header.getSpannableBCCListDetails(androidx.databinding.ViewDataBinding.getColorFromResource(mBccContainer, R.color.themecolor_text_email_details));
                    local_fromSpan = local_header.getSpannableFromDetails(androidx.databinding.ViewDataBinding.getColorFromResource(mFromView, R.color.themecolor_text_email_details));
                    local_hasAttachments = local_header.getHasAttachment();
                    local_ccSpanList = local_header.getSpannableCCListDetails(androidx.databinding.ViewDataBinding.getColorFromResource(mCcContainer, R.color.themecolor_text_email_details));
                    local_senderInitialColorResIdLocal = local_header.getSenderInitialColorResId();
                    local_formattedFrom = local_header.getFormattedFrom();
                    local_formattedCCList = local_header.getFormattedCCList();
                    local_formattedLongDate = local_header.getFormattedLongDate();
                    local_senderInitialLocal = local_header.getSenderInitials();
                    local_formattedSubject = local_header.getSubject();
                    local_dateFullFormatted = local_header.getFormattedDate();
                    local_formattedBCCList = local_header.getFormattedBCCList();
                }
                dirtyFlags |= local_hasAttachments ? 2147483648L : 1073741824L;
                // The included attachment layout is visible (0) only when the header reports
                // attachments and gone (8) otherwise, including when there is no header.
                local_defaultHeaderVisibility = local_hasAttachments ? 0 : 8;
                local_fromContentDescription = senderText.getResources().getString(R.string.from) + local_formattedFrom;
                boolean local_ccIsEmpty = false;
                // A null CC list leaves ccIsEmpty false, so the CC label stays visible; only a
                // non-null empty list gives ccLabelVisibility 8. BCC below follows the same rule.
                if (local_formattedCCList != null) {
                    local_ccIsEmpty = local_formattedCCList.isEmpty();
                }
                dirtyFlags |= local_ccIsEmpty ? 32768L : 16384L;
                boolean local_bccIsEmpty = false;
                if (local_formattedBCCList != null) {
                    local_bccIsEmpty = local_formattedBCCList.isEmpty();
                }
                local_bccLabelVisibility = local_bccIsEmpty ? 8 : 0;
                local_ccLabelVisibility = local_ccIsEmpty ? 8 : 0;
                dirtyFlags |= local_bccIsEmpty ? 134217728L : 67108864L;
            }
            // Priority is read here for the icon, which also uses enabled; inside 0x2009 it also
            // picks the content description.
            if ((dirtyFlags & 0x2109L) != 0L) {
                if (local_header != null) {
                    local_priority = local_header.getPriority();
                }
                if ((dirtyFlags & 0x2009L) != 0L) {
                    // Any value other than Priority.HIGH, including a null priority, selects the
                    // low priority description.
                    boolean local_isHighPriority = local_priority == Priority.HIGH;
                    dirtyFlags |= local_isHighPriority ? 34359738368L : 17179869184L;
                    if (local_isHighPriority) {
                        local_priorityDescriptionStr = priorityIcon.getResources().getString(R.string.title_unchecked_high_priority);
                    } else {
                        local_priorityDescriptionStr = priorityIcon.getResources().getString(R.string.title_unchecked_low_priority);
                    }
                }
            }
            // Recipient addresses for setRecipientsText; a null header or null ToList leaves the
            // list null.
            if ((dirtyFlags & 0x2449L) != 0L) {
                ToList local_toList = null;
                if (local_header != null) {
                    local_toList = local_header.getToList();
                }
                if (local_toList != null) {
                    local_toStringList = local_toList.getTos();
                }
            }
            // The flagged state picks both the description (unflag or add_flag) and the drawable
            // (green or grey). With no header the message shows as unflagged.
            if ((dirtyFlags & 0x3009L) != 0L) {
                boolean local_flag = false;
                if (local_header != null) {
                    local_flag = local_header.getFlagged();
                }
                dirtyFlags |= local_flag ? 2199031644160L : 1099515822080L;
                local_flagContentDescription = flagButton.getResources().getString(local_flag ? R.string.unflag : R.string.add_flag);
                local_flagDrawable = AppCompatResources.getDrawable(flagButton.getContext(), local_flag ? R.drawable.ic_flag_green : R.drawable.ic_flag_grey);
            }
            // Reads the bitmap from the body rather than the header, so only bit 8 or a full
            // rebind reaches this group.
            if ((dirtyFlags & 0x2008L) != 0L) {
                if (local_mailBody != null) {
                    local_bimiBitmap = local_mailBody.getBimiBitmap();
                }
                boolean local_bimiBitmapNull = (local_bimiBitmap == null);
                boolean local_bimiBitmapNotNull = (local_bimiBitmap != null);
                dirtyFlags |= local_bimiBitmapNull ? 536870912L : 268435456L;
                dirtyFlags |= local_bimiBitmapNotNull ? 33554432L : 16777216L;
                // local_bimiVisibility goes to senderInitialsText and local_avatarVisibility to
                // bimiImage. With no bitmap the initials show (0) and the image is gone (8); with
                // a bitmap it is the reverse.
                local_bimiVisibility = local_bimiBitmapNull ? 0 : 8;
                local_avatarVisibility = local_bimiBitmapNotNull ? 0 : 8;
            }
        }

        // Variables from ViewModel Models
        if ((dirtyFlags & 0x24cfL) != 0L) {
            // Runs when the read receipt (2), loading (4), the view model (1024) or a full rebind
            // is pending.
            if ((dirtyFlags & 0x2406L) != 0L) {
                ObservableBoolean local_isLoadingObservable = null;
                if (local_viewModel != null) {
                    local_isLoadingObservable = local_viewModel.getLoading();
                }
                // Slot 2 follows the current view model's loading observable; with no model or
                // observable, loading stays false.
                updateRegistration(2, local_isLoadingObservable);
                if (local_isLoadingObservable != null) {
                    local_isLoading = local_isLoadingObservable.get();
                }
                if ((dirtyFlags & 0x2404L) != 0L) {
                    dirtyFlags |= local_isLoading ? 2097152L : 1048576L;
                }
                // 0x100000000 is set only when loading is false, and it is what allows the read
                // receipt observable to be read and registered further down.
                if (local_isLoading) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
                // The details divider is gone (8) when not loading and keeps the default 0 while
                // loading.
                if ((dirtyFlags & 0x2404L) != 0L && !local_isLoading) {
                    local_dividerVisibility = 8;
                }
            }
            // Shares its mask with the recipient list because both feed setRecipientsText. The
            // label is observed in slot 6 as LiveData, which delivers updates only while a
            // lifecycle owner is set.
            if ((dirtyFlags & 0x2449L) != 0L) {
                androidx.lifecycle.LiveData local_userLabelData = null;
                if (local_viewModel != null) {
                    local_userLabelData = local_viewModel.getUserLabel();
                }
                updateLiveDataRegistration(6, local_userLabelData);
                if (local_userLabelData != null) {
                    local_userLabel = (java.lang.String) local_userLabelData.getValue();
                }
            }
            // Expanded defaults to false when the view model or its observable is null, so details
            // start hidden with the show label.
            if ((dirtyFlags & 0x2480L) != 0L) {
                ObservableBoolean local_attachmentsExpanded = null;
                if (local_viewModel != null) {
                    local_attachmentsExpanded = local_viewModel.getAttachmentsExpanded();
                }
                updateRegistration(7, local_attachmentsExpanded);
                boolean local_isAttachmentsExpanded = false;
                if (local_attachmentsExpanded != null) {
                    local_isAttachmentsExpanded = local_attachmentsExpanded.get();
                }
                dirtyFlags |= local_isAttachmentsExpanded ? 687195422720L : 343597711360L;
                // Expanded gives: details container visible, titleText gone, margin empty_size and
                // label title_hide_details. Collapsed gives the opposite, with
                // horizontal_margin_small and title_show_details.
                local_detailsVisibility = local_isAttachmentsExpanded ? 0 : 8;
                local_titleVisibility = local_isAttachmentsExpanded ? 8 : 0;
                local_detailsButtonMargin = local_isAttachmentsExpanded ? mShowDetailsButton.getResources().getDimension(R.dimen.empty_size) : mShowDetailsButton.getResources().getDimension(R.dimen.horizontal_margin_small);
                local_detailsButtonLabel = local_isAttachmentsExpanded ? mShowDetailsButton.getResources().getString(R.string.title_hide_details) : mShowDetailsButton.getResources().getString(R.string.title_show_details);
            }
        }

        // The read receipt state is only observed while not loading
        boolean local_showProgress = true;
        // Entered only in passes where the 0x2406 group found loading false.
        if ((dirtyFlags & 0x100000000L) != 0L) {
            // Slot 1 is registered only here. While loading, the registration from an earlier pass
            // is left untouched.
            ObservableBoolean local_readReceiptSending = local_viewModel != null ? local_viewModel.getReadReceiptSending() : null;
            updateRegistration(1, local_readReceiptSending);
            if (local_readReceiptSending != null) {
                local_isReadReceiptSending = local_readReceiptSending.get();
            }
        }
        // Progress shows while loading; otherwise it shows exactly when a read receipt is being
        // sent. Example: loading false and sending true gives showProgress true and visibility 0;
        // both false gives 8.
        if ((dirtyFlags & 0x2406L) != 0L) {
            if (!local_isLoading) {
                local_showProgress = local_isReadReceiptSending;
            }
            dirtyFlags |= local_showProgress ? 8796093022208L : 4398046511104L;
            local_loadingVisibility = local_showProgress ? 0 : 8;
        }

        // --- UI Binding Phase ---
        if ((dirtyFlags & 0x2406L) != 0L) {
            this.progressBar.setVisibility(local_loadingVisibility);
        }
        // Pushes every value from the 0x2009 group at once, so a header change updates all header
        // views in one pass.
        if ((dirtyFlags & 0x2009L) != 0L) {
            TextViewBindingAdapter.setText(senderInitialsText, local_senderInitialLocal);
            TextViewBindings.setBackgroundTint(senderInitialsText, local_senderInitialColorResIdLocal);
            // The included attachment layout's root visibility follows hasAttachments.
            includedLayout.getRoot().setVisibility(local_defaultHeaderVisibility);
            TextViewBindingAdapter.setText(mFromView, local_fromSpan);
            TextViewBindings.addTextItems(mToContainer, local_toSpanList);
            mCcLabelContainer.setVisibility(local_ccLabelVisibility);
            TextViewBindings.addTextItems(mCcContainer, local_ccSpanList);
            mBccLabelContainer.setVisibility(local_bccLabelVisibility);
            TextViewBindings.addTextItems(mBccContainer, local_bccSpanList);
            TextViewBindingAdapter.setText(mLongDateView, local_formattedLongDate);
            TextViewBindingAdapter.setText(titleText, local_dateFullFormatted);
            TextViewBindingAdapter.setText(senderText, local_formattedFrom);
            TextViewBindingAdapter.setText(recipientText, local_formattedSubject);
            // setContentDescription exists from API level 4, hence the build check.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                priorityIcon.setContentDescription(local_priorityDescriptionStr);
                senderText.setContentDescription(local_fromContentDescription);
            }
        }
        if ((dirtyFlags & 0x2008L) != 0L) {
            senderInitialsText.setVisibility(local_bimiVisibility);
            bimiImage.setVisibility(local_avatarVisibility);
            ImageBindings.setBitmap(bimiImage, local_bimiBitmap);
        }
        // The configuration and body listener are handed to the included binding before
        // executeBindingsOn at the end runs its own pass.
        if ((dirtyFlags & 0x2010L) != 0L) {
            includedLayout.setConfiguration(local_attachmentConfig);
        }
        if ((dirtyFlags & 0x2200L) != 0L) {
            includedLayout.setAttachmentViewModel(local_bodyListener);
        }
        // The listeners are final fields, so they are attached only on a full rebind such as the
        // one the constructor triggers.
        if ((dirtyFlags & 0x2000L) != 0L) {
            headerActionButton.setOnClickListener(mHeaderClickListener);
            moreButton.setOnClickListener(mMoreClickListener);
            flagButton.setOnClickListener(mFlagClickListener);
            mShowDetailsButton.setOnClickListener(mDetailsToggleListener);
        }
        // Also runs on bit 4096, so a flagged-only change updates the description and drawable
        // here.
        if ((dirtyFlags & 0x3009L) != 0L) {
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                flagButton.setContentDescription(local_flagContentDescription);
            }
            ImageViewBindingAdapter.setImageDrawable(flagButton, local_flagDrawable);
        }
        // Priority and enabled are applied together, so the icon is refreshed when either changes.
        if ((dirtyFlags & 0x2109L) != 0L) {
            ImageBindings.setPriorityIcon(priorityIcon, local_priority, local_enabledUnboxed);
        }
        if ((dirtyFlags & 0x2480L) != 0L) {
            detailsContainer.setVisibility(local_detailsVisibility);
            TextViewBindings.setLeftMargin(mShowDetailsButton, local_detailsButtonMargin);
            TextViewBindingAdapter.setText(mShowDetailsButton, local_detailsButtonLabel);
            titleText.setVisibility(local_titleVisibility);
        }
        // The divider follows only loading, view model or full-rebind bits.
        if ((dirtyFlags & 0x2404L) != 0L) {
            mDetailsDivider.setVisibility(local_dividerVisibility);
        }
        // dateText receives the recipient addresses together with the user label.
        if ((dirtyFlags & 0x2449L) != 0L) {
            TextViewBindings.setRecipientsText(dateText, local_toStringList, local_userLabel);
        }
        // Runs the included binding's pending work now, after this pass has handed it new values.
        androidx.databinding.ViewDataBinding.executeBindingsOn(includedLayout);
    }
}
