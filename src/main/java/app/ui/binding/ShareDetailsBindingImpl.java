/*
 * Binds a ShareConfiguration to a share details block made of a title, an icon, a scroll view and
 * an expiration text, and routes clicks on the title and the icon to a MailState. The
 * configuration is observed through slot 0, and each property notification sets its own bit in
 * mDirtyFlags. executeBindings therefore reads only the properties that changed and updates only
 * their views. The MailState is never read during binding; onClick reads it at click time, which
 * is why its bit 0x2 is absent from every mask.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.talnora.ene.BR;
import com.talnora.ene.R;
import com.talnora.ene.model.ShareConfiguration;

import callback.ClickHandler;

import mail.list.MailState;

import ui.binding.ImageBindings;

public class ShareDetailsBindingImpl extends ShareBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The RecyclerView takes no bound values, so it is located by its id and put in slot 5. It
        // is the only slot whose tag is not cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_pager, 5);
    }
    // views
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final TextView titleView;
    // listeners
    @Nullable
    private final View.OnClickListener mClickListener1;
    @Nullable
    private final View.OnClickListener mClickListener2;

    public ShareDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: 0 is the root layout, 1 the share title, 2 the icon, 3 the scroll
        // view, 4 the expiration text and 5 the recycler view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ShareDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observer slot, used for the share configuration.
        super(bindingComponent, root, 1
            , (NestedScrollView) bindings[3]
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[1]
            );
        this.rootScroll.setTag(null);
        this.iconImage.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.shareTitle.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener1 = new ClickHandler(this, 1);
        mClickListener2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 means the configuration was replaced or wholly changed, 0x2 the view
                // model, 0x4 null-or-empty, 0x8 share info, 0x10 delete-all visibility, 0x20
                // expanded, 0x40 expiration date and 0x80 a full refresh.
                mDirtyFlags = 0x80L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the two ids handled here are accepted; any other id returns false.
        if (54 == variableId) {
            setShareConfiguration((ShareConfiguration) variable);
        }
        else if (17 == variableId) {
            setViewModel((MailState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MailState ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Nothing in executeBindings reacts to 0x2 alone, since onClick reads the view model
            // live.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setShareConfiguration(@Nullable ShareConfiguration ShareConfiguration) {
        // Moves the observer in slot 0 from the old configuration to the new one before the new
        // one is stored. Property changes on a replaced object then no longer reach
        // onChangeConfiguration.
        updateRegistration(0, ShareConfiguration);
        this.shareConfiguration = ShareConfiguration;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConfiguration((ShareConfiguration) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfiguration(ShareConfiguration Configuration, int fieldId) {
        // Field id 0 is a whole-object change and marks 0x1, which every property mask includes,
        // so all five properties are re-read. Unknown property ids return false and cause no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.shareNullOrEmpty) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.shareInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.deleteAllButtonVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.shareExpended) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.shareExpirationDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Both cases do the same thing, and the view argument tells the view model whether the
        // title or the icon was tapped. A null view model drops the click.
        switch(sourceId) {
            case 1: {
                // viewModel
                MailState viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(view);
                }
                break;
            }
            case 2: {
                // viewModel
                MailState viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null configuration leaves every local below at its default: the icon hidden, the root
        // visible, null texts, and false passed for the scroll view.
        ShareConfiguration shareConfiguration = this.shareConfiguration;
        boolean shareConfigurationDeleteAllButtonVisible = false;
        String shareConfigurationShareInfo = null;
        String shareConfigurationShareExpirationDate = null;
        boolean shareConfigurationShareExpended = false;
        int iconImageVisibility = 0;
        int layoutRootVisibility = 0;
        boolean shareConfigurationShareNullOrEmpty = false;

        // 0xfd is every bit except 0x2, so a change to the view model alone skips all reads.
        if ((dirtyFlags & 0xfdL) != 0) {


            // Each property block tests its own bit plus 0x1 and 0x80. A new configuration or a
            // full refresh therefore re-reads everything, while a single notification re-reads one
            // property.
            if ((dirtyFlags & 0x91L) != 0) {
                    if (shareConfiguration != null) {
                        // read shareConfiguration.deleteAllButtonVisible
                        shareConfigurationDeleteAllButtonVisible = shareConfiguration.getDeleteAllButtonVisible();
                    }
                if((dirtyFlags & 0x91L) != 0) {
                    if(shareConfigurationDeleteAllButtonVisible) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // deleteAllButtonVisible ? View.VISIBLE : View.GONE
                    iconImageVisibility = shareConfigurationDeleteAllButtonVisible ? 0 : 8;
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                    if (shareConfiguration != null) {
                        // read shareConfiguration.shareExpended
                        shareConfigurationShareExpended = shareConfiguration.getShareExpended();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                    if (shareConfiguration != null) {
                        // read shareConfiguration.shareNullOrEmpty
                        shareConfigurationShareNullOrEmpty = shareConfiguration.getShareNullOrEmpty();
                    }
                if((dirtyFlags & 0x85L) != 0) {
                    if(shareConfigurationShareNullOrEmpty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // shareNullOrEmpty ? View.GONE : View.VISIBLE
                    layoutRootVisibility = shareConfigurationShareNullOrEmpty ? 8 : 0;
            }
            if ((dirtyFlags & 0x89L) != 0) {
                    if (shareConfiguration != null) {
                        // read shareConfiguration.shareInfo
                        shareConfigurationShareInfo = shareConfiguration.getShareInfo();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (shareConfiguration != null) {
                        // read shareConfiguration.shareExpirationDate
                        shareConfigurationShareExpirationDate = shareConfiguration.getShareExpirationDate();
                    }
            }
        }
        // Example: a BR.shareExpended notification sets 0x20. 0x20 & 0xa1 is non-zero while every
        // other mask gives zero, so only the scroll view is updated.
        if ((dirtyFlags & 0xa1L) != 0) {

            ImageBindings.setVisible(this.rootScroll, shareConfigurationShareExpended);
        }
        // Click listeners are attached only on the full refresh that the constructor requests.
        if ((dirtyFlags & 0x80L) != 0) {

            this.iconImage.setOnClickListener(mClickListener2);
            this.shareTitle.setOnClickListener(mClickListener1);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            this.iconImage.setVisibility(iconImageVisibility);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            this.layoutRoot.setVisibility(layoutRootVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The expiration date goes to titleView and the share info goes to shareTitle.
            TextViewBindingAdapter.setText(this.titleView, shareConfigurationShareExpirationDate);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            TextViewBindingAdapter.setText(this.shareTitle, shareConfigurationShareInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
