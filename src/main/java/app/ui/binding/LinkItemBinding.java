/*
 * Binds a help link row. setItem and setHandler store their variables, mark a dirty bit and
 * schedule a rebind; executeBindings writes the item's title into the title view through
 * TextViewBindings.setFormattedTitle. A single ClickHandler on the title view routes clicks to
 * onClick, which passes the current item to the handler's onItemClick. Nothing is observed, so a
 * changed title inside the same item shows only after setItem or invalidateAll.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ClickHandler;

    public class LinkItemBinding extends LinkHelpBinding implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public LinkItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, both found by layout tag: 0 the root layout and 1 the title view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LinkItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // The full-rebind bit is the only one that attaches the click listener, so this first pass
        // both sets the title and wires the click.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (37 == variableId) {
            setItem((com.talnora.ene.model.helpabout.LinkItem) variable);
        }
        else if (17 == variableId) {
            setHandler((mail.list.ActionCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable mail.list.ActionCallback Handler) {
        // Stored in the inherited listener field that onClick reads; bit 0x2 is in no mask in
        // executeBindings, so no view changes.
        this.listener = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setItem(@Nullable com.talnora.ene.model.helpabout.LinkItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.talnora.ene.model.helpabout.LinkItem item = this.item;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        mail.list.ActionCallback handler = this.listener;



        handlerJavaLangObjectNull = (handler) != (null);
        // Clicks made before a handler is set are dropped; the item is passed on even when it is
        // null.
        if (handlerJavaLangObjectNull) {
            handler.onItemClick(item);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnora.ene.model.helpabout.LinkItem item = this.item;
        java.lang.String itemTitle = null;

        // 0x5 is item 0x1 or full 0x4; with no item the title passed on is null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            ui.binding.TextViewBindings.setFormattedTitle(this.titleView, itemTitle);
        }
        // The listener goes on the title view, not the root layout, and only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.titleView.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    // bits: 0x1 item, 0x2 handler, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
