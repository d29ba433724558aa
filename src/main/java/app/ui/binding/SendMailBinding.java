/*
 * Binds the send-mail screen's views to a SendMailViewModel, an activity, attachment and share
 * configurations and two handlers, and passes the lifecycle owner and rebinds on to three included
 * layouts. Setters and observable callbacks record what changed as bits in mDirtyFlags under a
 * lock and then request a rebind. executeBindings takes and clears those bits, reads only the
 * values whose bits are set, and writes text, contact lists, focus listeners and visibilities to
 * the views. Text typed into the to, cc, bcc and subject fields flows back into the view model
 * through four inverse listeners, and a click on one row asks the activity to focus a recipient
 * field.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.attachment.SendMailViewModel;
import callback.ClickHandler;
import mail.list.ActionHandler;
import mail.list.MailState;
import ui.binding.TextFieldBindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.talnora.ene.R;
import com.talnora.ene.activity.SendMailActivity;
import com.talnora.ene.model.AttachmentConfiguration;
import com.talnora.ene.model.Contact;
import com.talnora.ene.model.ShareConfiguration;
import com.talnora.ene.util.widgets.EmailFieldView;
import com.talnora.ene.util.widgets.richeditor.RichEditor;
import com.talnora.ene.util.widgets.richeditor.RichTextBarView;

import java.util.ArrayList;

public class SendMailBinding extends FragmentSendMailBinding implements ClickHandler.Listener {
    /**
     * Together with sViewIds, tells mapBindings which slot of the 29-entry bindings array each
     * tagged view or included layout goes into; both are filled once in the static block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewIds;
    /**
     * Views held only by this class and taken from fixed slots of the bindings array. mboundView5
     * carries the click callback, and the others are shown or hidden by the visibility values
     * computed in executeBindings.
     */
    private final ConstraintLayout mboundView0;
    private final LinearLayout mboundView1;
    private final LinearLayout mboundView10;
    private final View mboundView12;
    private final View mboundView14;
    private final FrameLayout mboundView16;
    private final ContentLoadingProgressBar mboundView17;
    private final LinearLayout mboundView5;
    private final View mboundView6;
    private final LinearLayout mboundView7;
    private final View mboundView9;
    /**
     * Routes clicks to onClick with source id 1. It is created in the constructor and attached to
     * mboundView5 only on a pass where the full-rebind bit is set.
     */
    private final View.OnClickListener clickCallback;
    /**
     * Two-way path for the bcc field: reads the view's current text and stores it in the view
     * model's bcc ObservableField, and does nothing while no view model or field is present. Once
     * executeBindings has registered that field at local id 12, storing the value sets bit 0x1000,
     * so the next pass writes the text back to the view.
     */
    private InverseBindingListener bccChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(SendMailBinding.this.bccField);
            SendMailViewModel viewModel = SendMailBinding.this.mViewModel;
            if (viewModel != null) {
                ObservableField<String> field = viewModel.getBccField();
                if (field != null) {
                    field.set(value);
                }
            }
        }
    };
    /**
     * Same two-way path as bccChangeListener, but for the cc field, local id 4 and bit 0x10.
     */
    private InverseBindingListener ccChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(SendMailBinding.this.ccField);
            SendMailViewModel viewModel = SendMailBinding.this.mViewModel;
            if (viewModel != null) {
                ObservableField<String> field = viewModel.getCcField();
                if (field != null) {
                    field.set(value);
                }
            }
        }
    };
    /**
     * Same two-way path as bccChangeListener, but for the subject field, local id 6 and bit 0x40.
     */
    private InverseBindingListener subjectChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(SendMailBinding.this.subjectEdit);
            SendMailViewModel viewModel = SendMailBinding.this.mViewModel;
            if (viewModel != null) {
                ObservableField<String> field = viewModel.getSubjectField();
                if (field != null) {
                    field.set(value);
                }
            }
        }
    };
    /**
     * Same two-way path as bccChangeListener, but for the to field, local id 8 and bit 0x100.
     */
    private InverseBindingListener toChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(SendMailBinding.this.toField);
            SendMailViewModel viewModel = SendMailBinding.this.mViewModel;
            if (viewModel != null) {
                ObservableField<String> field = viewModel.getToField();
                if (field != null) {
                    field.set(value);
                }
            }
        }
    };
    /**
     * Bit set of pending changes, guarded by synchronized(this). Bits 0 to 14 match the local
     * field ids of onFieldChange. Bits 15 to 18 belong to the shareHandler, activity,
     * composeHandler and viewModel setters, and bit 19 (0x80000) marks a full rebind. It starts at
     * -1, with every bit set, so pending work is reported until the constructor's invalidateAll
     * narrows it to 0x80000.
     */
    private long mDirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags first, under the lock. The included bindings are asked afterwards,
        // outside the lock, and pending work in any of them also makes this return true.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.appBar.hasPendingBindings()) {
            return true;
        }
        if (this.attachmentField.hasPendingBindings()) {
            return true;
        }
        if (this.shareField.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public SendMailBinding(DataBindingComponent bindingComponent, View root) {
        // 29 is the number of slots: 0 to 20 are tagged views and includes, and 21 to 28 come from
        // sViewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewIds));
    }

    private SendMailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of local observable ids and matches cases 0 to 14 of onFieldChange.
        // Each slot is cast to the view type the superclass stores, so these slot numbers must
        // agree with sIncludes and sViewIds.
        super(bindingComponent, root, 15, (TextView) bindings[25], (FrameLayout) bindings[26], (RichEditor) bindings[27],
                (TextView) bindings[24], (ContentLoadingProgressBar) bindings[15], (AttachmentBaseBinding) bindings[19],
                (ShareBinding) bindings[20], (EmailFieldView) bindings[4], (EmailFieldView) bindings[8],
                (EditText) bindings[13], (EmailFieldView) bindings[11], (LinearLayout) bindings[2],
                (RichTextBarView) bindings[28], (ScrollView) bindings[21], (AppBarMainBinding) bindings[18],
                (AppCompatSpinner) bindings[22], (TextView) bindings[23], (View) bindings[3]);
        // Each bound view's tag is cleared once the view has been taken from the bindings array.
        this.progressBar.setTag(null);
        setContainedBinding(this.attachmentField);
        setContainedBinding(this.shareField);
        this.bccField.setTag(null);
        this.ccField.setTag(null);
        this.subjectEdit.setTag(null);
        this.toField.setTag(null);
        this.actionsLayout.setTag(null);
        // Views that this class alone binds are kept in its own final fields and get the same tag
        // clearing.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (FrameLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (ContentLoadingProgressBar) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (View) bindings[9];
        this.mboundView9.setTag(null);
        setContainedBinding(this.appBar);
        this.divider.setTag(null);
        setRootTag(root);
        // onClick ignores the source id, so the value 1 only identifies this callback to
        // ClickHandler.
        this.clickCallback = new ClickHandler(this, 1);
        // Replaces the starting -1 with the full-rebind bit and invalidates the included bindings,
        // so the first pass writes every value and installs the listeners.
        invalidateAll();
    }
    static {
        // Root slot 0 includes app_bar_main into slot 18. Slot 1 includes the attachment and share
        // layouts into slots 19 and 20.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(0, new String[]{"app_bar_main"}, new int[]{18}, new int[]{R.layout.app_bar_main});
        sIncludes.setIncludes(1, new String[]{"app_attachment_view", "app_share_view"}, new int[]{19, 20}, new int[]{R.layout.app_attachment_view, R.layout.app_share_view});
        // Views found by resource id rather than by a layout tag. They fill slots 21 to 28,
        // completing the 29-entry array.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.scrollView, 21);
        sViewIds.put(R.id.spinner_from, 22);
        sViewIds.put(R.id.to_label, 23);
        sViewIds.put(R.id.cc_label, 24);
        sViewIds.put(R.id.bcc_label, 25);
        sViewIds.put(R.id.body_writer_layout, 26);
        sViewIds.put(R.id.body_writer_mail_content, 27);
        sViewIds.put(R.id.rich_text_bar, 28);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the flags and zeroes them under the lock. Changes that arrive while
        // this pass runs are then kept for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Each variable is read once into a local, so this pass uses one consistent set even if a
        // setter runs meanwhile.
        ShareConfiguration shareConfiguration = this.mShareConfiguration;
        MailState shareHandler = this.mShareHandler;
        SendMailActivity activity = this.mActivity;
        AttachmentConfiguration attachmentConfiguration = this.mAttachmentConfiguration;
        ActionHandler composeHandler = this.mComposeHandler;
        SendMailViewModel viewModel = this.mViewModel;
        View.OnFocusChangeListener recipientFocusListener;
        View.OnFocusChangeListener emailFieldFocusListener;
        // Focus listeners are fetched only on a full pass or after setActivity (bit 19 or bit 16).
        // With no activity, both stay null.
        if ((dirtyFlags & 0x90000L) != 0L && activity != null) {
            recipientFocusListener = activity.getRecipientFocusListener();
            emailFieldFocusListener = activity.getEmailFieldFocusListener();
        } else {
            emailFieldFocusListener = null;
            recipientFocusListener = null;
        }
        // Starts at 0 (View.VISIBLE) because the loading block below only ever overwrites it with
        // 8.
        int loadingVisibility = 0;
        String ccText;
        String subjectText;
        ArrayList<Contact> contacts;
        int ccBccVisibility;
        int progressVisibility;
        int shareVisibility;
        String bccText;
        int actionsVisibility;
        String toText;
        int expandVisibility;
        // 0xc73d6 covers the full-rebind bit, the viewModel bit and the ten view-model-backed bits
        // 1, 2, 4, 6, 7, 8, 9, 12, 13 and 14. Each value is computed only when its own bit,
        // 0x40000 or 0x80000 is set, and is applied below under that same mask, so placeholders
        // from skipped branches never reach a view. Example: a cc edit sets only 0x10, so the cc
        // block reads the text and every other block takes its placeholder.
        if ((0xc73d6L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0xc0002L) != 0L) {
                LiveData<?> contactsData;
                if (viewModel != null) {
                    contactsData = viewModel.getContacts();
                } else {
                    contactsData = null;
                }
                // Registers local id 1 on the current LiveData in place of any earlier one. A new
                // view model's contacts are then observed, and a null LiveData drops the old
                // observation.
                updateLiveDataRegistration(1, contactsData);
                if (contactsData != null) {
                    // The value is cast to ArrayList<Contact>, and it is null when the view model,
                    // the LiveData or its value is absent.
                    contacts = (ArrayList<Contact>) contactsData.getValue();
                } else {
                    contacts = null;
                }
            } else {
                contacts = null;
            }
            long actionsFlags = dirtyFlags & 0xc0004L;
            if (actionsFlags != 0L) {
                LiveData<Boolean> actionsVisible;
                if (viewModel != null) {
                    // The Boolean from getAliasNames decides whether actionsLayout and divider are
                    // shown. A null LiveData or null value unboxes to false and gives 8
                    // (View.GONE).
                    actionsVisible = viewModel.getAliasNames();
                } else {
                    actionsVisible = null;
                }
                updateLiveDataRegistration(2, actionsVisible);
                boolean visible = ViewDataBinding.safeUnbox(actionsVisible != null ? actionsVisible.getValue() : null);
                if (actionsFlags != 0L) {
                    dirtyFlags |= visible ? 8388608L : 4194304L;
                }
                if (!visible) {
                    actionsVisibility = 8;
                } else {
                    actionsVisibility = 0;
                }
            } else {
                actionsVisibility = 0;
            }
            if ((dirtyFlags & 0xc0010L) != 0L) {
                ObservableField<String> field;
                if (viewModel != null) {
                    field = viewModel.getCcField();
                } else {
                    field = null;
                }
                // Registering at local id 4 lets a later set on this field, including one from
                // ccChangeListener, mark bit 0x10 and trigger a rebind.
                updateRegistration(4, field);
                if (field != null) {
                    ccText = field.get();
                } else {
                    ccText = null;
                }
            } else {
                ccText = null;
            }
            if ((dirtyFlags & 0xc0040L) != 0L) {
                ObservableField<String> field;
                if (viewModel != null) {
                    field = viewModel.getSubjectField();
                } else {
                    field = null;
                }
                // Registered at local id 6 so that subject changes set bit 0x40.
                updateRegistration(6, field);
                if (field != null) {
                    subjectText = field.get();
                } else {
                    subjectText = null;
                }
            } else {
                subjectText = null;
            }
            long ccVisibleFlags = dirtyFlags & 0xc0080L;
            if (ccVisibleFlags != 0L) {
                ObservableBoolean ccVisible;
                if (viewModel != null) {
                    // One ObservableBoolean from getLoadingState drives two opposite visibilities.
                    // true shows mboundView7, 9, 10 and 12 (0) and hides mboundView5 and 6 (8);
                    // false, or no field, does the reverse.
                    ccVisible = viewModel.getLoadingState();
                } else {
                    ccVisible = null;
                }
                updateRegistration(7, ccVisible);
                boolean visible;
                if (ccVisible != null) {
                    visible = ccVisible.get();
                } else {
                    visible = false;
                }
                ccBccVisibility = visible ? 0 : 8;
                expandVisibility = visible ? 8 : 0;
                if (ccVisibleFlags != 0L) {
                    dirtyFlags |= visible ? 2181038080L : 1090519040L;
                }
            } else {
                ccBccVisibility = 0;
                expandVisibility = 0;
            }
            if ((dirtyFlags & 0xc0100L) != 0L) {
                ObservableField<String> field;
                if (viewModel != null) {
                    field = viewModel.getToField();
                } else {
                    field = null;
                }
                // Registered at local id 8 so that changes to the to field, including those from
                // toChangeListener, set bit 0x100.
                updateRegistration(8, field);
                if (field != null) {
                    toText = field.get();
                } else {
                    toText = null;
                }
            } else {
                toText = null;
            }
            long progressFlags = dirtyFlags & 0xc0200L;
            if (progressFlags != 0L) {
                ObservableBoolean progressVisible;
                if (viewModel != null) {
                    // getProgress controls progressBar: true gives 0 (View.VISIBLE), and false or
                    // a missing field gives 8 (View.GONE).
                    progressVisible = viewModel.getProgress();
                } else {
                    progressVisible = null;
                }
                updateRegistration(9, progressVisible);
                boolean visible;
                if (progressVisible != null) {
                    visible = progressVisible.get();
                } else {
                    visible = false;
                }
                progressVisibility = visible ? 0 : 8;
                if (progressFlags != 0L) {
                    dirtyFlags |= visible ? 536870912L : 268435456L;
                }
            } else {
                progressVisibility = 0;
            }
            if ((dirtyFlags & 0xc1000L) != 0L) {
                ObservableField<String> field;
                if (viewModel != null) {
                    field = viewModel.getBccField();
                } else {
                    field = null;
                }
                // Registered at local id 12, which bccChangeListener relies on to push typed text
                // back through the next pass.
                updateRegistration(12, field);
                if (field != null) {
                    bccText = field.get();
                } else {
                    bccText = null;
                }
            } else {
                bccText = null;
            }
            long shareFlags = dirtyFlags & 0xc2000L;
            if (shareFlags != 0L) {
                ObservableBoolean shareVisible;
                if (viewModel != null) {
                    // getSaving drives mboundView14 in the same way: true shows it and false or a
                    // missing field hides it.
                    shareVisible = viewModel.getSaving();
                } else {
                    shareVisible = null;
                }
                updateRegistration(13, shareVisible);
                boolean visible;
                if (shareVisible != null) {
                    visible = shareVisible.get();
                } else {
                    visible = false;
                }
                shareVisibility = visible ? 0 : 8;
                if (shareFlags != 0L) {
                    dirtyFlags |= visible ? 2097152L : 1048576L;
                }
            } else {
                shareVisibility = 0;
            }
            long loadingFlags = dirtyFlags & 0xc4000L;
            if (loadingFlags != 0L) {
                ObservableBoolean loadingVisible;
                if (viewModel != null) {
                    loadingVisible = viewModel.getLoading();
                } else {
                    loadingVisible = null;
                }
                updateRegistration(14, loadingVisible);
                boolean visible;
                if (loadingVisible != null) {
                    visible = loadingVisible.get();
                } else {
                    visible = false;
                }
                if (loadingFlags != 0L) {
                    dirtyFlags |= visible ? 134217728L : 67108864L;
                }
                // Only the false case is written. loadingVisibility keeps its starting 0 when
                // loading is true, so mboundView16 and 17 show while loading and are gone
                // otherwise.
                if (!visible) {
                    loadingVisibility = 8;
                }
            }
        } else {
            // No view-model-backed bit is set, so these placeholders only satisfy definite
            // assignment. Every mask below that would apply them includes bits already covered by
            // 0xc73d6, so none of those masks can match.
            ccBccVisibility = 0;
            expandVisibility = 0;
            progressVisibility = 0;
            actionsVisibility = 0;
            shareVisibility = 0;
            loadingVisibility = 0;
            bccText = null;
            toText = null;
            contacts = null;
            ccText = null;
            subjectText = null;
        }
        if ((dirtyFlags & 0xc0200L) != 0L) {
            // Writes only when the progress bit, the viewModel bit or the full-rebind bit is set,
            // so an unrelated change leaves the bar untouched.
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x80400L) != 0L) {
            // Each non-view-model input has its own mask combined with the full-rebind bit.
            // Example: after setAttachmentConfiguration only 0x400 is set, so only the
            // configuration is pushed to attachmentField and nothing else is rewritten.
            this.attachmentField.setConfiguration(attachmentConfiguration);
        }
        if ((dirtyFlags & 0xa0000L) != 0L) {
            this.attachmentField.setAttachmentViewModel(composeHandler);
        }
        if ((dirtyFlags & 0x88000L) != 0L) {
            this.shareField.setViewModel(shareHandler);
        }
        if ((dirtyFlags & 0x80001L) != 0L) {
            this.shareField.setShareConfiguration(shareConfiguration);
        }
        if ((dirtyFlags & 0xc0002L) != 0L) {
            // All three recipient fields receive the same contacts list, which may be null when
            // the view model or its LiveData is absent.
            TextFieldBindings.setEmailList(this.bccField, contacts);
            TextFieldBindings.setEmailList(this.ccField, contacts);
            TextFieldBindings.setEmailList(this.toField, contacts);
        }
        if ((dirtyFlags & 0x90000L) != 0L) {
            // bcc and cc receive the email-field listener, while subject and to receive the
            // recipient listener.
            TextFieldBindings.setOnFocusChangeListenerIfUnset(this.bccField, emailFieldFocusListener);
            TextFieldBindings.setOnFocusChangeListenerIfUnset(this.ccField, emailFieldFocusListener);
            TextFieldBindings.setOnFocusChangeListenerIfUnset(this.subjectEdit, recipientFocusListener);
            TextFieldBindings.setOnFocusChangeListenerIfUnset(this.toField, recipientFocusListener);
        }
        if ((dirtyFlags & 0xc1000L) != 0L) {
            TextViewBindingAdapter.setText(this.bccField, bccText);
        }
        // Only on the first pass: two-way text watchers and the expand click callback
        if ((dirtyFlags & 0x80000L) != 0L) {
            // invalidateAll also sets this bit, so calling it later installs the watchers and the
            // click listener again on the next pass.
            TextViewBindingAdapter.setTextWatcher(this.bccField, null, null, null, this.bccChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.ccField, null, null, null, this.ccChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.subjectEdit, null, null, null, this.subjectChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.toField, null, null, null, this.toChangeListener);
            this.mboundView5.setOnClickListener(this.clickCallback);
        }
        if ((dirtyFlags & 0xc0010L) != 0L) {
            TextViewBindingAdapter.setText(this.ccField, ccText);
        }
        if ((dirtyFlags & 0xc0040L) != 0L) {
            TextViewBindingAdapter.setText(this.subjectEdit, subjectText);
        }
        if ((dirtyFlags & 0xc0100L) != 0L) {
            // The to field gets the same text through both helpers, and it is the only field that
            // also goes through setTextIfChanged.
            TextFieldBindings.setTextIfChanged(this.toField, toText);
            TextViewBindingAdapter.setText(this.toField, toText);
        }
        if ((dirtyFlags & 0xc0004L) != 0L) {
            // actionsLayout and divider share one value, so they are always shown or hidden
            // together.
            this.actionsLayout.setVisibility(actionsVisibility);
            this.divider.setVisibility(actionsVisibility);
        }
        if ((dirtyFlags & 0xc0080L) != 0L) {
            // Applied under the same mask that computed ccBccVisibility and expandVisibility, so
            // the two groups of views always end up in opposite states.
            this.mboundView10.setVisibility(ccBccVisibility);
            this.mboundView12.setVisibility(ccBccVisibility);
            this.mboundView5.setVisibility(expandVisibility);
            this.mboundView6.setVisibility(expandVisibility);
            this.mboundView7.setVisibility(ccBccVisibility);
            this.mboundView9.setVisibility(ccBccVisibility);
        }
        if ((dirtyFlags & 0xc2000L) != 0L) {
            this.mboundView14.setVisibility(shareVisibility);
        }
        if ((dirtyFlags & 0xc4000L) != 0L) {
            this.mboundView16.setVisibility(loadingVisibility);
            this.mboundView17.setVisibility(loadingVisibility);
        }
        // Included bindings run their own pending work at the end of every pass, whatever bits
        // were set here.
        executeBindingsOn(this.appBar);
        executeBindingsOn(this.attachmentField);
        executeBindingsOn(this.shareField);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // LiveData registered through updateLiveDataRegistration at ids 1 and 2 is observed
        // against this owner. The three included bindings receive the same owner so that their own
        // LiveData follows it.
        super.setLifecycleOwner(lifecycleOwner);
        this.appBar.setLifecycleOwner(lifecycleOwner);
        this.attachmentField.setLifecycleOwner(lifecycleOwner);
        this.shareField.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Dispatches a variable id to its typed setter and returns true when it is handled. Each
        // id equals the one its setter passes to notifyPropertyChanged, for example 54 for
        // setShareConfiguration. Unknown ids return false, and a value of the wrong type throws
        // ClassCastException at the cast.
        if (54 == variableId) {
            setShareConfiguration((ShareConfiguration) value);
            return true;
        }
        if (53 == variableId) {
            setShareHandler((MailState) value);
            return true;
        }
        if (71 == variableId) {
            setActivity((SendMailActivity) value);
            return true;
        }
        if (7 == variableId) {
            setAttachmentConfiguration((AttachmentConfiguration) value);
            return true;
        }
        if (8 == variableId) {
            setComposeHandler((ActionHandler) value);
            return true;
        }
        if (73 == variableId) {
            setViewModel((SendMailViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    public void setAttachmentConfiguration(AttachmentConfiguration attachmentConfiguration) {
        // Unlike the handler setters, this one also registers the object at local id 10. Later
        // notifications from it with field id 0 then set bit 0x400 again without this setter being
        // called.
        updateRegistration(10, attachmentConfiguration);
        this.mAttachmentConfiguration = attachmentConfiguration;
        synchronized (this) {
            this.mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public void setComposeHandler(ActionHandler composeHandler) {
        // The handler is not observed, so only replacing it through this setter marks bit 0x20000
        // and reaches attachmentField.
        this.mComposeHandler = composeHandler;
        synchronized (this) {
            this.mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // mActivity is read at click time, so a click before setActivity, or after the activity is
        // set to null, does nothing.
        SendMailActivity activity = this.mActivity;
        if (activity != null) {
            activity.focusRecipientField();
        }
    }

    @Override
    public void setShareHandler(MailState shareHandler) {
        // Not observed either: bit 0x8000 only pushes the new handler into shareField on the next
        // pass.
        this.mShareHandler = shareHandler;
        synchronized (this) {
            this.mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(53);
        requestRebind();
    }

    @Override
    public void setShareConfiguration(ShareConfiguration shareConfiguration) {
        // Registered at local id 0, so notifications with field id 0 set bit 1 and the
        // configuration is pushed to shareField again.
        updateRegistration(0, shareConfiguration);
        this.mShareConfiguration = shareConfiguration;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(54);
        requestRebind();
    }

    @Override
    public void setActivity(SendMailActivity activity) {
        // Bit 0x10000 makes the next pass fetch both focus listeners again. The click callback
        // reads mActivity directly and needs no rebind.
        this.mActivity = activity;
        synchronized (this) {
            this.mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(71);
        requestRebind();
    }

    @Override
    public void setViewModel(SendMailViewModel viewModel) {
        // Bit 0x40000 is part of every view-model mask. The next pass therefore reads and
        // registers all ten view-model observables again, which drops the registrations of any
        // previous view model.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(73);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than OR-ing them. 0x80000 is included in every mask
            // tested by executeBindings, so the next pass rewrites every value.
            this.mDirtyFlags = 524288L;
        }
        this.appBar.invalidateAll();
        this.attachmentField.invalidateAll();
        this.shareField.invalidateAll();
        requestRebind();
    }

    /**
     * Only field id 0 marks anything dirty. Any other field id returns false and leaves
     * mDirtyFlags unchanged; the other onChange handlers below follow the same rule, each with its
     * own bit.
     */
    private boolean onChangeAttachmentConfiguration(AttachmentConfiguration attachmentConfiguration, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeAttachmentField(AttachmentBaseBinding attachmentField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeShareField(ShareBinding shareField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeAppBar(AppBarMainBinding appBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeShareConfiguration(ShareConfiguration shareConfiguration, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelBccField(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelCcField(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelContacts(androidx.lifecycle.MutableLiveData contacts, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelActionsVisible(LiveData<Boolean> actionsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelCcVisible(ObservableBoolean ccVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelProgressVisible(ObservableBoolean progressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelLoadingVisible(ObservableBoolean loadingVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelShareVisible(ObservableBoolean shareVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelSubjectField(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelToField(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the registration calls in executeBindings and the configuration setters:
        // 0 and 10 are the two configurations, and 1, 2, 4, 6 to 9 and 12 to 14 are view-model
        // observables. 3, 5 and 11 are the app bar, share and attachment bindings. Any id outside
        // 0 to 14 returns false.
        switch (localFieldId) {
            case 0:
                return onChangeShareConfiguration((ShareConfiguration) object, fieldId);
            case 1:
                return onChangeViewModelContacts((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2:
                return onChangeViewModelActionsVisible((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeAppBar((AppBarMainBinding) object, fieldId);
            case 4:
                return onChangeViewModelCcField((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeShareField((ShareBinding) object, fieldId);
            case 6:
                return onChangeViewModelSubjectField((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeViewModelCcVisible((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeViewModelToField((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeViewModelProgressVisible((ObservableBoolean) object, fieldId);
            case 10:
                return onChangeAttachmentConfiguration((AttachmentConfiguration) object, fieldId);
            case 11:
                return onChangeAttachmentField((AttachmentBaseBinding) object, fieldId);
            case 12:
                return onChangeViewModelBccField((ObservableField<String>) object, fieldId);
            case 13:
                return onChangeViewModelShareVisible((ObservableBoolean) object, fieldId);
            case 14:
                return onChangeViewModelLoadingVisible((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }
}
