/*
 * Binds an ExpandableMenu to a row with a title, an arrow and a layout of child folder entries,
 * and forwards clicks on the row container to a FolderPresenter. Setters and the observed visible
 * flag each set one bit in mDirtyFlags and request a rebind. executeBindings then reads only the
 * menu properties those bits need and updates only the views they affect. The menu's
 * ObservableBoolean is watched through slot 0, so expanding or collapsing refreshes the arrow and
 * the child visibility without re-reading the children list.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.modelUi.ExpandableMenu;
import com.talnora.ene.model.modelUi.FolderModelUi;
import com.talnora.ene.model.modelUi.MenuType;

import java.util.List;

import callback.ClickHandler;

import mail.list.FolderPresenter;

import ui.binding.ImageBindings;
import ui.binding.MenuBindings;

public class ExpandableMenuBindingImpl extends ExpandableMenuBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final ConstraintLayout container;
    @NonNull
    private final ImageView arrowImage;
    @NonNull
    private final LinearLayout childrenLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mClickListener;

    public ExpandableMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: 0 is the root layout, 1 the clickable container, 2 the title, 3
        // the arrow image and 4 the children layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ExpandableMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the menu's visible flag.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            );
        this.titleView.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.container = (ConstraintLayout) bindings[1];
        this.container.setTag(null);
        this.arrowImage = (ImageView) bindings[3];
        this.arrowImage.setTag(null);
        this.childrenLayout = (LinearLayout) bindings[4];
        this.childrenLayout.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 means the visible flag changed, 0x2 the listener, 0x4 the menu
                // and 0x8 a full refresh.
                mDirtyFlags = 0x8L;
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
        if (17 == variableId) {
            setListener((FolderPresenter) variable);
        }
        else if (21 == variableId) {
            setMenu((ExpandableMenu) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable FolderPresenter Listener) {
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setMenu(@Nullable ExpandableMenu Menu) {
        this.menu = Menu;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVisible(ObservableBoolean Visible, int fieldId) {
        // ObservableBoolean reports its changes with field id 0, which marks bit 0x1. Returning
        // true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // listener
        FolderPresenter listener = this.listener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // menu
        ExpandableMenu menu = this.menu;
        // menu != null
        boolean menuJavaLangObjectNull = false;



        // The menu type is read at click time, so a click before both the listener and the menu
        // are set does nothing.
        listenerJavaLangObjectNull = (listener) != (null);
        menuJavaLangObjectNull = (menu) != (null);
        if ((listenerJavaLangObjectNull) && (menuJavaLangObjectNull)) {


            listener.onMenuToggle(menu.getType());
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FolderPresenter listener = this.listener;
        MenuType menuType = null;
        ObservableBoolean visible = null;
        boolean visibleGet = false;
        List<FolderModelUi> menuChildren = null;
        ExpandableMenu menu = this.menu;
        int menuTypeTitleResourceId = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xe includes the listener bit because populateFolderMenu takes the listener.
            // Changing the listener therefore re-reads the type and children and rebuilds the
            // child entries.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (menu != null) {
                        // read menu.type
                        menuType = menu.getType();
                        // read menu.children
                        menuChildren = menu.getChildren();
                    }
                // The title depends only on the menu (0x4) or a full refresh (0x8). A null menu or
                // null type leaves the resource id at 0.
                if((dirtyFlags & 0xcL) != 0) {
                    if(menuType != null) {
                        // read menu.type.titleResourceId
                        menuTypeTitleResourceId = menuType.getTitleResourceId();
                    }
                }
            }
            // Example: a visible toggle sets only 0x1. 0x1 & 0xd is non-zero, but 0x1 & 0xe and
            // 0x1 & 0xc are zero, so only the arrow and the child visibility are updated.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (menu != null) {
                        // read menu.visible
                        visible = menu.getVisible();
                    }
                    // Re-registers slot 0 on the current visible object, dropping the previous
                    // menu's one, so toggles on a replaced menu no longer trigger rebinds. A null
                    // value leaves the slot unobserved.
                    updateRegistration(0, visible);


                    // A null menu or a null visible flag counts as collapsed (false).
                    if (visible != null) {
                        // read menu.visible.get()
                        visibleGet = visible.get();
                    }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.titleView.setText(menuTypeTitleResourceId);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The click listener is attached only on a full refresh, since it reads the listener
            // and the menu itself at click time.
            this.container.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            ImageBindings.rotateArrow(this.arrowImage, visibleGet);
            MenuBindings.setContainerVisible(this.childrenLayout, visibleGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            MenuBindings.populateFolderMenu(this.childrenLayout, menuChildren, listener, menuType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
