/*
 * Binds one mail list row: it takes a MailHeaderModelUi, a SwipeActions provider, an
 * ObservableBoolean for selectability and several plain values, and writes them into the row's
 * texts, icons, visibilities, background and swipe views. Each setter ORs its own value into
 * mDirtyFlags and requests a rebind, and each observed change ORs a value and returns true.
 * executeBindings then snapshots and clears that mask under the object lock and rewrites only the
 * views whose mask bits are set. Clicks and long clicks from the row's views come back through
 * onClick and onLongClick, which forward them to the current MailHeaderListener or SwipeActions
 * and do nothing while those are null.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnora.ene.BR;
import com.talnora.ene.R;
import com.talnora.ene.model.modelUi.MailHeaderModelUi;
import com.talnora.ene.model.response.Priority;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.core.content.ContextCompat;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import ui.binding.ImageBindings;
import ui.binding.SwipeBindings;
import ui.binding.TextViewBindings;
import ui.binding.ViewBindings;
import callback.ClickHandler;
import callback.ItemLongClickListener;
import mail.list.IconFlipHelper;
import mail.list.MailHeaderAdapter.SwipeActions;
import app.mail.SwipeActionResolver;
import app.mail.MailHeaderListener;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * Implements both callback interfaces so the listener objects built in the constructor can be
 * given this binding; the ids they are built with are the same numbers onClick and onLongClick
 * handle.
 */
public class MailHeaderBinding extends MailHeaderItemBinding implements ClickHandler.Listener, ItemLongClickListener.ItemLongClickHandler {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of three views that carry no binding expressions to their slots (23 to 25) in
     * the bindings array, so mapBindings still places them for the superclass constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Shows the right swipe action's picto; a click goes through iconClickListener (id 1) to
     * SwipeActions.updateRightTitle.
     */
    private final ImageView bimiIcon;

    /**
     * Strip behind the right swipe action; its color follows that action, and it is shown only
     * while the action's id is non-zero.
     */
    private final LinearLayout bimiLayout;

    /**
     * Shows the left swipe action's picto; a click goes through flagClickListener (id 4) to
     * SwipeActions.updateLeftTitle.
     */
    private final ImageView pictoIcon;

    /**
     * Strip behind the left swipe action, colored from it and shown only while its id is non-zero.
     */
    private final LinearLayout priorityLayout;

    /**
     * Text from the model's swipeLeftTitleResId; a click reaches updateLeftTitle through id 3.
     */
    private final TextView swipeLeftTitle;

    /**
     * Text from the model's swipeRightTitleResId; a click reaches updateRightTitle through id 2.
     */
    private final TextView swipeRightTitle;

    /**
     * Row content; it receives the item click (id 5), the long click (id 6) and the selected or
     * normal background color.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Id 2, attached to swipeRightTitle.
     */
    private final View.OnClickListener replyClickListener;

    /**
     * Id 4, attached to pictoIcon.
     */
    private final View.OnClickListener flagClickListener;

    /**
     * Id 6, attached to rootLayout as its long-click listener.
     */
    private final View.OnLongClickListener itemLongClickListener;

    /**
     * Id 1, attached to bimiIcon.
     */
    private final View.OnClickListener iconClickListener;

    /**
     * Id 8, attached to the check box.
     */
    private final View.OnClickListener swipeLeftClickListener;

    /**
     * Id 3, attached to swipeLeftTitle.
     */
    private final View.OnClickListener checkClickListener;

    /**
     * Id 5, attached to rootLayout as its click listener.
     */
    private final View.OnClickListener itemClickListener;

    /**
     * Id 7, attached to leftContainer.
     */
    private final View.OnClickListener swipeRightClickListener;

    // Bit set of the bindings that still have to be evaluated.
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mail_icons, 23);
        sViewsWithIds.put(R.id.header_icon_check, 24);
        sViewsWithIds.put(R.id.icon_check, 25);
    }

    public MailHeaderBinding(DataBindingComponent bindingComponent, View view) {
        // Passes 26 because the bindings array has slots 0 to 25, the bound views plus the three
        // id-only views from sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 26, sIncludes, sViewsWithIds));
    }

    private MailHeaderBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 2 matches the two observable slots used with updateRegistration: 0 for the
        // selectable ObservableBoolean and 1 for the model. Slot 0 of the array is the SwipeLayout
        // root.
        super(bindingComponent, view, 2, (AppCompatCheckBox) bindings[22], (RelativeLayout) bindings[13], (RelativeLayout) bindings[24], (ShapeableImageView) bindings[25], (TextView) bindings[14], (ShapeableImageView) bindings[15], (ImageView) bindings[9], (ImageView) bindings[11], (ImageView) bindings[10], (ImageView) bindings[8], (View) bindings[21], (LinearLayout) bindings[23], (SwipeLayout) bindings[0], (TextView) bindings[17], (TextView) bindings[16], (TextView) bindings[18], (TextView) bindings[19], (TextView) bindings[20], (TextView) bindings[12]);
        // -1 marks everything dirty; invalidateAll at the end then replaces it with 524288, which
        // every mask in executeBindings includes, so the first pass rewrites every view.
        this.mDirtyFlags = -1;
        // Clears the tag on each bound view so no view keeps a tag after mapping.
        this.checkBox.setTag(null);
        this.leftContainer.setTag(null);
        this.nameText.setTag(null);
        this.contactImage.setTag(null);
        this.flagIcon.setTag(null);
        this.attachmentIcon.setTag(null);
        this.starIcon.setTag(null);
        this.moreIcon.setTag(null);
        this.divider.setTag(null);
        // Views held only by this class are taken from slots 1 to 7 and stored in final fields
        // before their tags are cleared.
        LinearLayout linearLayout = (LinearLayout) bindings[1];
        this.bimiLayout = linearLayout;
        linearLayout.setTag(null);
        ImageView imageView = (ImageView) bindings[2];
        this.bimiIcon = imageView;
        imageView.setTag(null);
        TextView textView = (TextView) bindings[3];
        this.swipeRightTitle = textView;
        textView.setTag(null);
        LinearLayout linearLayout2 = (LinearLayout) bindings[4];
        this.priorityLayout = linearLayout2;
        linearLayout2.setTag(null);
        TextView textView2 = (TextView) bindings[5];
        this.swipeLeftTitle = textView2;
        textView2.setTag(null);
        ImageView imageView2 = (ImageView) bindings[6];
        this.pictoIcon = imageView2;
        imageView2.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[7];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.swipeLayout.setTag(null);
        this.dateText.setTag(null);
        this.previewText.setTag(null);
        this.countText.setTag(null);
        this.timeText.setTag(null);
        this.labelText.setTag(null);
        this.sizeText.setTag(null);
        // Links the root view to this binding so the binding can be looked up again from the view.
        setRootTag(view);
        // The numbers given here are the ones handled by the cases in onClick (1 to 5, 7, 8) and
        // by onLongClick (6); changing one means changing its case too.
        this.checkClickListener = new ClickHandler(this, 3);
        this.flagClickListener = new ClickHandler(this, 4);
        this.iconClickListener = new ClickHandler(this, 1);
        this.replyClickListener = new ClickHandler(this, 2);
        this.swipeRightClickListener = new ClickHandler(this, 7);
        this.itemClickListener = new ClickHandler(this, 5);
        this.swipeLeftClickListener = new ClickHandler(this, 8);
        this.itemLongClickListener = new ItemLongClickListener(this, 6);
        // Runs after the listeners are built because executeBindings attaches them on the full
        // pass that this requests.
        invalidateAll();
    }

    /**
     * Turns a property change on the registered model into its dirty value. Field id 0, a change
     * of the whole object, reuses the model value 2, and each listed BR field gets its own value
     * from 1024 up to 262144. Returning true asks for a rebind; an unknown field returns false and
     * nothing is refreshed. Example: a change to BR.flagged sets 32768, which is part of mask
     * 0x88002 (524288 + 32768 + 2), the mask that updates attachmentIcon's visibility.
     */
    private boolean onChangeMailHeaderModelUi(MailHeaderModelUi mailHeaderModelUi, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == BR.swipeRightTitleResId) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == BR.swipeLeftTitleResId) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId == BR.selected) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        } else if (fieldId == BR.active) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId == BR.repliedOrForwarded) {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        } else if (fieldId == BR.flagged) {
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
            return true;
        } else if (fieldId == BR.unread) {
            synchronized (this) {
                this.mDirtyFlags |= 65536;
            }
            return true;
        } else if (fieldId == BR.newsletterIndicator) {
            synchronized (this) {
                this.mDirtyFlags |= 131072;
            }
            return true;
        } else if (fieldId != BR.parcelTracking) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 262144;
            }
            return true;
        }
    }

    /**
     * Only a whole-object change (field id 0), which ObservableBoolean reports when set, marks
     * value 1 dirty; any other field id is ignored.
     */
    private boolean onChangeSelectedObservable(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the mask under the same lock the setters use; any non-zero value means
        // executeBindings still has work.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask with 524288 instead of OR-ing it in, since every mask in
            // executeBindings contains 524288 and a full pass therefore covers whatever the old
            // values would have.
            this.mDirtyFlags = 524288;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is the selectable observable, 1
        // the model; other slots are not watched and return false.
        if (localFieldId == 0) {
            return onChangeSelectedObservable((ObservableBoolean) obj, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeMailHeaderModelUi((MailHeaderModelUi) obj, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        // Each number is the id that the matching setter passes to notifyPropertyChanged. An id
        // not listed returns false, telling the caller the variable is not part of this layout,
        // and a value of the wrong type fails with ClassCastException at the cast.
        if (33 == variableId) {
            setExpanded((Boolean) obj);
            return true;
        } else if (62 == variableId) {
            setActionsListener((SwipeActions) obj);
            return true;
        } else if (52 == variableId) {
            setSelectedObservable((ObservableBoolean) obj);
            return true;
        } else if (36 == variableId) {
            setChecked((Boolean) obj);
            return true;
        } else if (21 == variableId) {
            setMailHeaderModelUi((MailHeaderModelUi) obj);
            return true;
        } else if (20 == variableId) {
            setFormattedDate((String) obj);
            return true;
        } else if (35 == variableId) {
            setListener((MailHeaderListener) obj);
            return true;
        } else if (47 == variableId) {
            setPosition((Integer) obj);
            return true;
        } else if (2 == variableId) {
            setSenderName((String) obj);
            return true;
        } else if (1 != variableId) {
            return false;
        } else {
            setEditMode((Boolean) obj);
            return true;
        }
    }

    @Override
    public final boolean onLongClick(int sourceId, View view) {
        // Copies the fields to locals before the null check and ignores sourceId; without a
        // listener it returns false, so the long press is not consumed.
        MailHeaderListener mailHeaderListener = this.mailHeaderHandler;
        MailHeaderModelUi mailHeaderModelUi = this.mailHeader;
        if (mailHeaderListener != null) {
            return mailHeaderListener.onHeaderLongClick(view, mailHeaderModelUi);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Routes by listener id: 1 and 2 ask SwipeActions to update the right title, 3 and 4 the
        // left title, 5 reports an attachment click with the position, 7 a long-click event and 8
        // a plain header click. Id 6 and unknown ids fall to the default and do nothing.
        switch (sourceId) {
            case 1: {
                SwipeActions swipeActions = this.mailHeaderState;
                if (swipeActions != null) {
                    swipeActions.updateRightTitle(view);
                }
                return;
            }
            case 2: {
                SwipeActions swipeActions = this.mailHeaderState;
                if (swipeActions != null) {
                    swipeActions.updateRightTitle(view);
                }
                return;
            }
            case 3: {
                SwipeActions swipeActions = this.mailHeaderState;
                if (swipeActions != null) {
                    swipeActions.updateLeftTitle(view);
                }
                return;
            }
            case 4: {
                SwipeActions swipeActions = this.mailHeaderState;
                if (swipeActions != null) {
                    swipeActions.updateLeftTitle(view);
                }
                return;
            }
            // Fires for rootLayout's click and passes the boxed position exactly as last given to
            // setPosition.
            case 5: {
                MailHeaderListener mailHeaderListener = this.mailHeaderHandler;
                Integer currentPosition = this.position;
                MailHeaderModelUi mailHeaderModelUi = this.mailHeader;
                if (mailHeaderListener != null) {
                    mailHeaderListener.onHeaderAttachmentClick(view, mailHeaderModelUi, currentPosition);
                }
                return;
            }
            // Fires for leftContainer; unlike onLongClick, the boolean returned by the listener is
            // dropped here.
            case 7: {
                MailHeaderListener mailHeaderListener = this.mailHeaderHandler;
                MailHeaderModelUi mailHeaderModelUi = this.mailHeader;
                if (mailHeaderListener != null) {
                    mailHeaderListener.onHeaderLongClick(view, mailHeaderModelUi);
                }
                return;
            }
            // Fires for the check box.
            case 8: {
                MailHeaderListener mailHeaderListener = this.mailHeaderHandler;
                MailHeaderModelUi mailHeaderModelUi = this.mailHeader;
                if (mailHeaderListener != null) {
                    mailHeaderListener.onHeaderClick(view, mailHeaderModelUi);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Stores into isRead and marks 512; that value appears only in mask 0x80322, so it refreshes
     * only the divider background through setHeaderBackground.
     */
    public void setEditMode(Boolean bool) {
        this.isRead = bool;
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Stores into subject; 256 likewise reaches only the divider update under 0x80322.
     */
    public void setSenderName(String str) {
        this.subject = str;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Stores into sender; 32 also feeds only the divider update under 0x80322.
     */
    public void setFormattedDate(String str) {
        this.sender = str;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Moves the slot 1 registration to the new model so its property changes reach onFieldChange.
     * Value 2 is in nearly every mask, so replacing the model refreshes almost every view of the
     * row.
     */
    public void setMailHeaderModelUi(MailHeaderModelUi mailHeaderModelUi) {
        updateRegistration(1, mailHeaderModelUi);
        this.mailHeader = mailHeaderModelUi;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * Value 4 drives the check box visibility (0x80005), the icon flip (0x81006) and the read of
     * the model's selected field (0x83006).
     */
    public void setExpanded(Boolean bool) {
        this.isExpanded = bool;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    /**
     * Value 64 appears in no mask of executeBindings, so no view is rewritten; the listener is
     * only read when a click arrives.
     */
    public void setListener(MailHeaderListener mailHeaderListener) {
        this.mailHeaderHandler = mailHeaderListener;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * Value 16 feeds the priority icon (0x80012) together with the model's priority.
     */
    public void setChecked(Boolean bool) {
        this.isChecked = bool;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    /**
     * Value 128 is also in no mask; the position is read only by onClick case 5.
     */
    public void setPosition(Integer num) {
        this.position = num;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Moves the slot 0 registration to the new observable so that its set() marks value 1 through
     * onFieldChange.
     */
    public void setSelectedObservable(ObservableBoolean observableBoolean) {
        updateRegistration(0, observableBoolean);
        this.isSelectable = observableBoolean;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    /**
     * Value 8 refreshes the swipe strips, pictos and SwipeLayout settings under 0x80008; clicks
     * read the field directly.
     */
    public void setActionsListener(SwipeActions swipeActions) {
        this.mailHeaderState = swipeActions;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the mask in one locked step, so a value set during this pass is kept
        // for the next pass instead of being lost. From here on dirtyFlags is a local copy, and
        // values from 2^20 upward are only added to it to record which branch a value took.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Fields are copied to locals once, so every view written in this pass sees the same
        // inputs.
        Boolean expanded = this.isExpanded;
        SwipeActions swipeActions = this.mailHeaderState;
        ObservableBoolean selectable = this.isSelectable;
        Boolean checked = this.isChecked;
        MailHeaderModelUi mailHeaderModelUi = this.mailHeader;
        String senderValue = this.sender;
        String subjectValue = this.subject;
        Boolean read = this.isRead;
        // Starts visible (0) and becomes gone (8) further down only if the check box must hide.
        int checkBoxVisibility = 0;
        boolean expandedValue;
        // Unboxed only when a mask that uses expanded is dirty; safeUnbox turns null into false.
        if ((dirtyFlags & 0x81006L) != 0L) {
            expandedValue = ViewDataBinding.safeUnbox(expanded);
        } else {
            expandedValue = false;
        }
        // Starts true so that, further down, a selected header stays highlighted without active
        // being read.
        boolean highlighted = true;
        String priorityDescription = null;
        Integer rightPicto;
        Integer leftBackgroundColor;
        Integer leftPicto;
        Integer rightBackgroundColor;
        boolean rightActionEnabled;
        boolean leftActionEnabled;
        // Swipe data is recomputed only for a new actions object or a full pass; without a
        // SwipeActions object both actions are null and every derived value is null or false.
        if ((dirtyFlags & 0x80008L) != 0L) {
            SwipeActionResolver.SwipeAction rightAction;
            SwipeActionResolver.SwipeAction leftAction;
            if (swipeActions != null) {
                rightAction = swipeActions.getRightAction();
                leftAction = swipeActions.getLeftAction();
            } else {
                rightAction = null;
                leftAction = null;
            }
            int rightActionId;
            if (rightAction != null) {
                rightPicto = rightAction.getPicto();
                rightBackgroundColor = rightAction.getBackgroundColor();
                rightActionId = rightAction.getId();
            } else {
                rightActionId = 0;
                rightPicto = null;
                rightBackgroundColor = null;
            }
            int leftActionId;
            if (leftAction != null) {
                leftPicto = leftAction.getPicto();
                leftActionId = leftAction.getId();
                leftBackgroundColor = leftAction.getBackgroundColor();
            } else {
                leftActionId = 0;
                leftBackgroundColor = null;
                leftPicto = null;
            }
            // An action counts as enabled only when its id is non-zero. Example: right action id 3
            // and no left action give rightActionEnabled true and leftActionEnabled false, so only
            // the right strip shows and only the right swipe is enabled.
            leftActionEnabled = leftActionId != 0;
            rightActionEnabled = rightActionId != 0;
        } else {
            rightActionEnabled = false;
            leftActionEnabled = false;
            rightPicto = null;
            rightBackgroundColor = null;
            leftPicto = null;
            leftBackgroundColor = null;
        }
        // Mask 0x80005 is 524288 + 4 (expanded) + 1 (observable).
        long selectableDirty = dirtyFlags & 0x80005L;
        boolean selectableValue;
        if (selectableDirty != 0L) {
            if (selectable != null) {
                selectableValue = selectable.get();
            } else {
                selectableValue = false;
            }
            // Records the outcome in the local mask: 2^39 (0x8000000000) when selectable, which is
            // the condition showCheckBox is computed under further down.
            if (selectableDirty != 0L) {
                if (selectableValue) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
        } else {
            selectableValue = false;
        }
        boolean checkedValue;
        // Mask 0x80012 is 524288 + 16 (checked) + 2 (model); checkedValue feeds only the priority
        // icon.
        if ((dirtyFlags & 0x80012L) != 0L) {
            checkedValue = ViewDataBinding.safeUnbox(checked);
        } else {
            checkedValue = false;
        }
        int swipeLeftTitleResId;
        int attachmentVisibility;
        int newsletterVisibility;
        int parcelTrackingVisibility;
        int swipeRightTitleResId;
        int senderInitialColorResId;
        int bimiVisibility;
        boolean selected;
        int initialsVisibility;
        int flaggedVisibility;
        String repliedDescription;
        String mailBody;
        int repliedOrForwardedVisibility;
        String formattedDate;
        String mailSubject;
        String formattedFrom;
        Drawable repliedDrawable;
        Priority priority;
        String senderInitials;
        Bitmap bimiBitmap;
        boolean unread;
        // 0xfff36 is the union of every mask that reads the model: values 2, 4, 16, 32 and 256
        // through 524288. Defaults set in any else branch are never written to a view, because
        // each view update below is guarded by the same mask as its value.
        if ((dirtyFlags & 0xfff36L) != 0L) {
            // Reads the model as a whole; a null model yields empty texts, no bitmap, a hidden
            // flagIcon, shown initials, a zero color id and the forwarded icon.
            long modelDirty = dirtyFlags & 0x80002L;
            if (modelDirty != 0L) {
                boolean hasAttachment;
                boolean replied;
                if (mailHeaderModelUi != null) {
                    mailBody = mailHeaderModelUi.getMailBody();
                    hasAttachment = mailHeaderModelUi.getHasAttachment();
                    formattedDate = mailHeaderModelUi.getFormattedDate();
                    senderInitials = mailHeaderModelUi.getSenderInitials();
                    mailSubject = mailHeaderModelUi.getSubject();
                    bimiBitmap = mailHeaderModelUi.getBimiBitmap();
                    replied = mailHeaderModelUi.getReplied();
                    formattedFrom = mailHeaderModelUi.getFormattedFrom();
                    senderInitialColorResId = mailHeaderModelUi.getSenderInitialColorResId();
                } else {
                    hasAttachment = false;
                    replied = false;
                    senderInitialColorResId = 0;
                    mailBody = null;
                    formattedDate = null;
                    senderInitials = null;
                    mailSubject = null;
                    bimiBitmap = null;
                    formattedFrom = null;
                }
                if (modelDirty != 0L) {
                    // Values 2^27 and 2^26 record which attachment branch was taken; the
                    // visibility itself comes from the test just below.
                    dirtyFlags |= hasAttachment ? 134217728L : 67108864L;
                }
                if ((dirtyFlags & 0x80002L) != 0L) {
                    dirtyFlags |= replied ? 37383395344384L : 18691697672192L;
                }
                // flagIcon is shown (0) when the model reports an attachment and gone (8)
                // otherwise.
                if (hasAttachment) {
                    attachmentVisibility = 0;
                } else {
                    attachmentVisibility = 8;
                }
                int noBimi;
                // noBimi and hasBimi are always opposites: with a bitmap the contact image shows
                // and the initials hide, without one the initials show instead.
                if (bimiBitmap == null) {
                    noBimi = 1;
                } else {
                    noBimi = 0;
                }
                int hasBimi;
                if (bimiBitmap != null) {
                    hasBimi = 1;
                } else {
                    hasBimi = 0;
                }
                // The replied flag picks both the description text and the icon; false selects the
                // forwarded pair, including for a null model.
                repliedDescription = this.moreIcon.getResources()
                        .getString(replied ? R.string.replied_description : R.string.forwarded_description);
                if (replied) {
                    repliedDrawable = ContextCompat.getDrawable(this.moreIcon.getContext(), R.drawable.ic_replied);
                } else {
                    repliedDrawable = ContextCompat.getDrawable(this.moreIcon.getContext(), R.drawable.ic_forwarded);
                }
                if ((dirtyFlags & 0x80002L) != 0L) {
                    dirtyFlags |= noBimi != 0 ? 8589934592L : 4294967296L;
                }
                if ((dirtyFlags & 0x80002L) != 0L) {
                    dirtyFlags |= hasBimi != 0 ? 33554432L : 16777216L;
                }
                if (noBimi != 0) {
                    initialsVisibility = 0;
                } else {
                    initialsVisibility = 8;
                }
                bimiVisibility = hasBimi != 0 ? 0 : 8;
            } else {
                initialsVisibility = 0;
                attachmentVisibility = 0;
                bimiVisibility = 0;
                senderInitialColorResId = 0;
                repliedDrawable = null;
                repliedDescription = null;
                mailBody = null;
                formattedDate = null;
                senderInitials = null;
                mailSubject = null;
                bimiBitmap = null;
                formattedFrom = null;
            }
            // Read when the right title value (1024) or the model changes; 0 without a model.
            swipeRightTitleResId = (dirtyFlags & 0x80402L) != 0L && mailHeaderModelUi != null
                    ? mailHeaderModelUi.getSwipeRightTitleResId() : 0;
            // 0xa0002 is 524288 + 131072 (newsletter) + 2; timeText is visible only when the
            // newsletter flag is true.
            long newsletterDirty = dirtyFlags & 0xa0002L;
            if (newsletterDirty != 0L) {
                boolean newsletterIndicator;
                if (mailHeaderModelUi != null) {
                    newsletterIndicator = mailHeaderModelUi.getNewsletterIndicator();
                } else {
                    newsletterIndicator = false;
                }
                if (newsletterDirty != 0L) {
                    dirtyFlags |= newsletterIndicator ? 8388608L : 4194304L;
                }
                if (!newsletterIndicator) {
                    newsletterVisibility = 8;
                } else {
                    newsletterVisibility = 0;
                }
            } else {
                newsletterVisibility = 0;
            }
            // 0xc0002 is 524288 + 262144 (parcel tracking) + 2; labelText is visible only when
            // tracking is true.
            long parcelTrackingDirty = dirtyFlags & 0xc0002L;
            if (parcelTrackingDirty != 0L) {
                boolean parcelTracking;
                if (mailHeaderModelUi != null) {
                    parcelTracking = mailHeaderModelUi.getParcelTracking();
                } else {
                    parcelTracking = false;
                }
                if (parcelTrackingDirty != 0L) {
                    dirtyFlags |= parcelTracking ? 2097152L : 1048576L;
                }
                if (!parcelTracking) {
                    parcelTrackingVisibility = 8;
                } else {
                    parcelTrackingVisibility = 0;
                }
            } else {
                parcelTrackingVisibility = 0;
            }
            // selected is read when the model, its selected field (4096), its active field (8192)
            // or expanded (4) changes.
            if ((dirtyFlags & 0x83006L) != 0L) {
                if (mailHeaderModelUi != null) {
                    selected = mailHeaderModelUi.getSelected();
                } else {
                    selected = false;
                }
                // 2^30 (0x40000000) is set only when the header is not selected, and active is
                // read further down only under that value, so a selected header never queries
                // active.
                if ((dirtyFlags & 0x83002L) != 0L) {
                    if (selected) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
            } else {
                selected = false;
            }
            // Read when the left title value (2048) or the model changes; 0 without a model.
            swipeLeftTitleResId = (dirtyFlags & 0x80802L) != 0L && mailHeaderModelUi != null
                    ? mailHeaderModelUi.getSwipeLeftTitleResId() : 0;
            // attachmentIcon is shown only for a flagged model; the flagged field's own value is
            // 32768.
            long flaggedDirty = dirtyFlags & 0x88002L;
            if (flaggedDirty != 0L) {
                boolean flagged;
                if (mailHeaderModelUi != null) {
                    flagged = mailHeaderModelUi.getFlagged();
                } else {
                    flagged = false;
                }
                if (flaggedDirty != 0L) {
                    dirtyFlags |= flagged ? 8796093022208L : 4398046511104L;
                }
                if (!flagged) {
                    flaggedVisibility = 8;
                } else {
                    flaggedVisibility = 0;
                }
            } else {
                flaggedVisibility = 0;
            }
            // Priority is read when the model or checked changes, but the description text is
            // rebuilt only for a model change (0x80002), since it depends on priority alone.
            if ((dirtyFlags & 0x80012L) != 0L) {
                if (mailHeaderModelUi != null) {
                    priority = mailHeaderModelUi.getPriority();
                } else {
                    priority = null;
                }
                long priorityDirty = dirtyFlags & 0x80002L;
                if (priorityDirty != 0L) {
                    int highPriority;
                    // Only Priority.HIGH gets the high-priority description; any other value, null
                    // included, gets the low one.
                    if (priority == Priority.HIGH) {
                        highPriority = 1;
                    } else {
                        highPriority = 0;
                    }
                    if (priorityDirty != 0L) {
                        dirtyFlags |= highPriority != 0 ? 137438953472L : 68719476736L;
                    }
                    if (highPriority != 0) {
                        priorityDescription = this.starIcon.getResources().getString(R.string.title_unchecked_high_priority);
                    } else {
                        priorityDescription = this.starIcon.getResources().getString(R.string.title_unchecked_low_priority);
                    }
                }
            } else {
                priority = null;
            }
            // unread is read under 65536 or a model change and is false for a null model.
            unread = (dirtyFlags & 0x90002L) != 0L && mailHeaderModelUi != null ? mailHeaderModelUi.getUnread() : false;
            // moreIcon is visible only when the model reports repliedOrForwarded, whose own value
            // is 16384.
            long repliedOrForwardedDirty = dirtyFlags & 0x84002L;
            if (repliedOrForwardedDirty != 0L) {
                boolean repliedOrForwarded;
                if (mailHeaderModelUi != null) {
                    repliedOrForwarded = mailHeaderModelUi.getRepliedOrForwarded();
                } else {
                    repliedOrForwarded = false;
                }
                if (repliedOrForwardedDirty != 0L) {
                    dirtyFlags |= repliedOrForwarded ? 34359738368L : 17179869184L;
                }
                if (repliedOrForwarded) {
                    repliedOrForwardedVisibility = 0;
                } else {
                    repliedOrForwardedVisibility = 8;
                }
            } else {
                repliedOrForwardedVisibility = 0;
            }
        } else {
            senderInitialColorResId = 0;
            flaggedVisibility = 0;
            bimiVisibility = 0;
            attachmentVisibility = 0;
            selected = false;
            repliedOrForwardedVisibility = 0;
            initialsVisibility = 0;
            swipeRightTitleResId = 0;
            unread = false;
            swipeLeftTitleResId = 0;
            newsletterVisibility = 0;
            parcelTrackingVisibility = 0;
            mailBody = null;
            formattedDate = null;
            senderInitials = null;
            mailSubject = null;
            bimiBitmap = null;
            formattedFrom = null;
            repliedDrawable = null;
            priority = null;
            repliedDescription = null;
        }
        boolean readValue;
        // 0x80322 groups the divider background inputs: model (2), sender (32), subject (256) and
        // isRead (512).
        if ((dirtyFlags & 0x80322L) != 0L) {
            readValue = ViewDataBinding.safeUnbox(read);
        } else {
            readValue = false;
        }
        // The check box is only shown for a selectable, collapsed header.
        boolean showCheckBox;
        if ((dirtyFlags & 0x8000000000L) != 0L) {
            // Re-read here because 2^39 can follow a change of the observable alone (value 1), in
            // which case the 0x81006 branch above left expandedValue at false.
            expandedValue = ViewDataBinding.safeUnbox(expanded);
            showCheckBox = !expandedValue;
        } else {
            showCheckBox = false;
        }
        // False for a null model, and skipped entirely for a selected header.
        boolean active = (dirtyFlags & 0x40000000L) != 0L && mailHeaderModelUi != null ? mailHeaderModelUi.getActive() : false;
        // The row is highlighted when the header is selected or, failing that, active. Example:
        // selected false and active true give the selected-mail color; both false give the normal
        // mail color.
        long backgroundDirty = dirtyFlags & 0x83002L;
        int backgroundColor;
        if (backgroundDirty != 0L) {
            if (!selected) {
                highlighted = active;
            }
            if (backgroundDirty != 0L) {
                dirtyFlags |= highlighted ? 140737488355328L : 70368744177664L;
            }
            ConstraintLayout layout;
            int colorResId;
            if (highlighted) {
                layout = this.rootLayout;
                colorResId = R.color.themecolor_background_selected_mail;
            } else {
                layout = this.rootLayout;
                colorResId = R.color.themecolor_background_mail_view;
            }
            // Resolves the color resource to a color int using the root layout.
            backgroundColor = ViewDataBinding.getColorFromResource(layout, colorResId);
        } else {
            backgroundColor = 0;
        }
        // Hides the check box whenever the observable is false or null, whatever expanded says;
        // checkBoxVisibility stays 0 only while showCheckBox is still true.
        long checkBoxDirty = dirtyFlags & 0x80005L;
        if (checkBoxDirty != 0L) {
            if (!selectableValue) {
                showCheckBox = false;
            }
            if (checkBoxDirty != 0L) {
                dirtyFlags |= showCheckBox ? 536870912L : 268435456L;
            }
            if (!showCheckBox) {
                checkBoxVisibility = 8;
            }
        }
        // The check box mirrors the model's selected field and is rewritten under a subset of the
        // bits that recompute selected.
        if ((dirtyFlags & 0x81002L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, selected);
        }
        // Listeners are attached only on a full pass (524288), since the listener objects never
        // change after construction.
        if ((dirtyFlags & 0x80000L) != 0L) {
            this.checkBox.setOnClickListener(this.swipeLeftClickListener);
            this.leftContainer.setOnClickListener(this.swipeRightClickListener);
            this.bimiIcon.setOnClickListener(this.iconClickListener);
            this.swipeRightTitle.setOnClickListener(this.replyClickListener);
            this.swipeLeftTitle.setOnClickListener(this.checkClickListener);
            this.pictoIcon.setOnClickListener(this.flagClickListener);
            this.rootLayout.setOnClickListener(this.itemClickListener);
            this.rootLayout.setOnLongClickListener(this.itemLongClickListener);
        }
        if ((dirtyFlags & 0x80005L) != 0L) {
            this.checkBox.setVisibility(checkBoxVisibility);
        }
        // IconFlipHelper receives leftContainer twice, rightContainer, the model, selected and
        // expanded, and reruns whenever any of these may have changed.
        if ((dirtyFlags & 0x81006L) != 0L) {
            RelativeLayout layout = this.leftContainer;
            IconFlipHelper.flipIcons(layout, layout, this.rightContainer, mailHeaderModelUi, selected, expandedValue);
        }
        // Every value derived from the model as a whole is written together under 0x80002.
        if ((dirtyFlags & 0x80002L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, senderInitials);
            this.nameText.setVisibility(initialsVisibility);
            TextViewBindings.setBackgroundTint(this.nameText, senderInitialColorResId);
            this.contactImage.setVisibility(bimiVisibility);
            ImageBindings.setBitmap(this.contactImage, bimiBitmap);
            this.flagIcon.setVisibility(attachmentVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.moreIcon, repliedDrawable);
            TextViewBindingAdapter.setText(this.dateText, formattedDate);
            TextViewBindings.setReceiptText(this.previewText, formattedFrom);
            TextViewBindingAdapter.setText(this.countText, mailBody);
            TextViewBindings.setSubjectText(this.sizeText, mailSubject);
            // Content descriptions are set only when the build SDK level is 4 or higher.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.starIcon.setContentDescription(priorityDescription);
                this.moreIcon.setContentDescription(repliedDescription);
            }
        }
        if ((dirtyFlags & 0x88002L) != 0L) {
            this.attachmentIcon.setVisibility(flaggedVisibility);
        }
        // The priority icon depends on both the model's priority and checked.
        if ((dirtyFlags & 0x80012L) != 0L) {
            ImageBindings.setPriorityIcon(this.starIcon, priority, checkedValue);
        }
        if ((dirtyFlags & 0x84002L) != 0L) {
            this.moreIcon.setVisibility(repliedOrForwardedVisibility);
        }
        // The divider background gets the model, subject, sender and the unboxed isRead in one
        // call.
        if ((dirtyFlags & 0x80322L) != 0L) {
            ImageBindings.setHeaderBackground(this.divider, mailHeaderModelUi, subjectValue, senderValue, readValue);
        }
        // Applies both swipe actions: strip color and visibility, picto, whether each swipe
        // direction is enabled, and finally the SwipeActions object itself on the SwipeLayout.
        if ((dirtyFlags & 0x80008L) != 0L) {
            ViewBindings.setBackgroundColorRes(this.bimiLayout, rightBackgroundColor);
            ViewBindings.setViewVisibility(this.bimiLayout, rightActionEnabled);
            ImageBindings.loadImageResource(this.bimiIcon, rightPicto);
            ViewBindings.setBackgroundColorRes(this.priorityLayout, leftBackgroundColor);
            ViewBindings.setViewVisibility(this.priorityLayout, leftActionEnabled);
            ImageBindings.loadImageResource(this.pictoIcon, leftPicto);
            SwipeBindings.setLeftSwipeEnabled(this.swipeLayout, leftActionEnabled);
            SwipeBindings.setRightSwipeEnabled(this.swipeLayout, rightActionEnabled);
            ImageBindings.setSwipeActions(this.swipeLayout, swipeActions);
        }
        // Title texts come from resource ids, 0 when there is no model.
        if ((dirtyFlags & 0x80402L) != 0L) {
            TextViewBindings.setTextFromResId(this.swipeRightTitle, swipeRightTitleResId);
        }
        if ((dirtyFlags & 0x80802L) != 0L) {
            TextViewBindings.setTextFromResId(this.swipeLeftTitle, swipeLeftTitleResId);
        }
        // The color int is turned into a drawable for the row background.
        if ((dirtyFlags & 0x83002L) != 0L) {
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(backgroundColor));
        }
        // The same unread flag styles the date, preview, count and size texts.
        if ((dirtyFlags & 0x90002L) != 0L) {
            TextViewBindings.setSelectedStyle(this.dateText, unread);
            TextViewBindings.setSelectedStyle(this.previewText, unread);
            TextViewBindings.setSelectedStyle(this.countText, unread);
            TextViewBindings.setSelectedStyle(this.sizeText, unread);
        }
        // The newsletter and parcel tracking flags each toggle one text view.
        if ((dirtyFlags & 0xa0002L) != 0L) {
            this.timeText.setVisibility(newsletterVisibility);
        }
        if ((dirtyFlags & 0xc0002L) != 0L) {
            this.labelText.setVisibility(parcelTrackingVisibility);
        }
    }
}
