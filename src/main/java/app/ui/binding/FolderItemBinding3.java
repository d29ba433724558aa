/*
 * Binds one folder row, made of a root ConstraintLayout, an icon and a title, from three
 * variables: the folder model, a click callback and a selection Boolean. Each setter, and each
 * property change on the observed model, ORs a bit into dirtyFlags and requests a rebind.
 * executeBindings takes a snapshot of the flags, clears them under the lock, and recomputes only
 * the values whose masks match. Clicks on the root go through callback.ClickHandler into onClick,
 * which passes the current model to the callback.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.talnora.ene.BR;
import com.talnora.ene.R;
import com.talnora.ene.model.modelUi.FolderModelUi;

import mail.list.ActionCallback;
import ui.binding.ImageBindings;
import ui.binding.TextViewBindings;

public class FolderItemBinding3 extends FolderHeaderBindingBase implements callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Created once in the constructor with id 1. It calls back into onClick, which ignores the id.
     */
    private final android.view.View.OnClickListener clickListener;

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll() replaces it with the
     * invalidate-all bit 0x20.
     */
    private long dirtyFlags = -1;

    public FolderItemBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FolderItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that setModel fills through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[1]);

        // wire views
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Set Root Tag and Click Listener, then invalidate.
        setRootTag(root);
        clickListener = new callback.ClickHandler(this, 1);
        // Sets 0x20, which every mask in executeBindings includes, so the first pass computes and
        // writes every value.
        invalidateAll();
    }

    /* Variable Setters */
    public void setListener(ActionCallback clickHandler) {
        // Bit 0x2 is in none of executeBindings' masks. The callback takes effect because onClick
        // reads the clickHandler field at click time.
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setModel(FolderModelUi folder) {
        // Moves observation to the new model, so its property changes come back through
        // onFieldChange with local field id 0.
        updateRegistration(0, folder);
        this.folder = folder;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public void setSelectionState(Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /* Listener Callbacks */
    @Override
    public final void onClick(int id, View view) {
        // Reads the current fields at click time, so a callback or model set after binding is
        // still used. A null callback drops the click, while a null model is passed on as is.
        ActionCallback listener = clickHandler;
        FolderModelUi currentModel = folder;
        if (listener != null) {listener.onItemClick(currentModel);}
        return;
    }

    /* Dirty Flags */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    private boolean onModelChanged(FolderModelUi folder, int fieldId) {
        // Field id 0 is the data binding "all properties changed" id. It sets the model bit 0x1,
        // which every model-reading mask contains.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.depth) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        // Other property ids change no bit and return false, so they cause no rebind.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((FolderModelUi) object, fieldId);
        }
        return false;
    }

    /* Set all Variables */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 17, 21 and 28 are the same ids that the matching setters pass to
        // notifyPropertyChanged.
        if (17 == variableId) {
            setListener((ActionCallback) variable);
        }
        else if (21 == variableId) {
            setModel((FolderModelUi) variable);
        }
        else if (28 == variableId) {
            setSelectionState((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /* Bind the View with the Model */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Collect the latest flags and reset dirtyFlags
        synchronized (this) {
            // Taking the snapshot and clearing under the lock means a setter that runs during this
            // pass sets its bit for the next pass instead of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FolderModelUi currentModel = folder;
        Boolean selection = selected;

        // General variable defaults
        int receivedTitleColour = 0;
        int receivedNestedDepth = 0;
        boolean wasBound = false;
        String receivedTitle = null;
        boolean isEnabled = false;

        // Mask the flags against the given bindings field
        if ((dirtyFlags & 0x3dL) != 0) {
            // 0x29 is model, depth or invalidate-all. Depth drives both the icon margin and the
            // row background.
            if ((dirtyFlags & 0x29L) != 0) {
                if (currentModel != null) {
                    // read folder.Depth
                    receivedNestedDepth = currentModel.getDepth();
                }
                // A depth of 1 or less counts as not nested, and a null model leaves the depth at
                // 0. For example, depth 0 or 1 gets the sidebar colour, while depth 2 gets the
                // aliases sidebar colour and a margin multiplier of 2.
                boolean noNesting = (receivedNestedDepth <= 1);

                if ((dirtyFlags & 0x29L) != 0) {
                    if (noNesting) {
                        // The 0x40 and 0x80 branch bits go only into the local copy, and nothing
                        // later in this pass tests them.
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }

                if (noNesting) {
                    receivedTitleColour = ViewDataBinding.getColorFromResource(this.rootLayout, R.color.themecolor_background_sidebar);
                }
                else {
                    receivedTitleColour = ViewDataBinding.getColorFromResource(this.rootLayout, R.color.themecolor_background_aliases_sidebar);
                }
            }
            // 0x35 is model, selection state, the model's selected property or invalidate-all.
            if ((dirtyFlags & 0x35L) != 0) {
                if (currentModel != null) {
                    // read model.Selected
                    wasBound = currentModel.getSelected();
                }
            }
            // 0x21 re-reads the name only when the model is replaced or everything is invalidated,
            // because no per-property bit exists for the name.
            if ((dirtyFlags & 0x21L) != 0) {
                if (currentModel != null) {
                    // read model.Name
                    receivedTitle = currentModel.getName();
                }
            }
        }
        // Since 0x24 is inside 0x35, this is true exactly when selection state or invalidate-all
        // is dirty. safeUnbox turns a null selection into false.
        if (((dirtyFlags & 0x35L) != 0) && ((dirtyFlags & 0x24L) != 0)) {
            isEnabled = ViewDataBinding.safeUnbox(selection);
        }

        // Set the Variables if and only if they were requested
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, receivedTitle);
        }
        if ((dirtyFlags & 0x35L) != 0) {
            // Passes the raw selection Boolean, which may be null, next to the model's selected
            // value.
            TextViewBindings.setStyleAndEnabledColor(this.titleView, wasBound, selection);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            ImageBindings.setMarginStartMultiplier(this.iconView, receivedNestedDepth);
            // The chosen colour is wrapped as a ColorDrawable and set as the root background.
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(receivedTitleColour));
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // 0x25 redraws the icon when the model, the selection state or everything changes.
            ImageBindings.setFolderIcon(this.iconView, currentModel, selection);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // The root is clickable and wired to clickListener only when selection is TRUE. A
            // false or null selection binds it as not clickable.
            ViewBindingAdapter.setOnClick(this.rootLayout, this.clickListener, isEnabled);
        }
    }

    // Dirty flag bits
    // 0x1  | model
    // 0x2  | listener
    // 0x4  | selection state
    // 0x8  | model depth
    // 0x10 | model selected
    // 0x20 | invalidate all
    // 0x40 / 0x80 | depth branch (not nested / nested)
}
