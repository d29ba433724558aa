/*
 * Binds a two-button layout to a ButtonPresenter. The constructor maps three views, wraps each
 * button in a ClickHandler with its own source id, and schedules the first rebind. executeBindings
 * attaches those handlers on a full invalidation, and onClick dispatches by source id to the
 * presenter. The presenter is read only at click time, so setting it needs no view refresh;
 * mDirtyFlags is guarded by the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import mail.list.ButtonPresenter;

public class ActionButtonsBinding extends ActionButtonsBaseBinding implements ClickHandler.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  private final androidx.appcompat.widget.AppCompatButton mboundView2;
  private final android.view.View.OnClickListener mFirstClickListener;
  private final android.view.View.OnClickListener mSecondClickListener;
  // Pending rebind bits; -1 marks everything as dirty
  private long mDirtyFlags = -1;

  public ActionButtonsBinding(DataBindingComponent bindingComponent,
      View root) {
    // There are three slots and no mapped ids: slot 0 is the root LinearLayout, slot 1 the first
    // button and slot 2 the second button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActionButtonsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatButton) bindings[1]
        );
    this.rootLayout.setTag(null);
    this.mboundView2 = (androidx.appcompat.widget.AppCompatButton) bindings[2];
    this.mboundView2.setTag(null);
    this.firstButton.setTag(null);
    setRootTag(root);
    // Source ids 1 and 2 are the values onClick switches on.
    mFirstClickListener = new ClickHandler(this, 1);
    mSecondClickListener = new ClickHandler(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // This assigns rather than ORs, so the constructor's call replaces the initial -1 with
            // only the listener-wiring bit.
            mDirtyFlags = 0x2L;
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 16 is accepted. Any other id returns false, so the caller knows this layout
    // lacks that variable.
    if (16 == variableId) {
            setPresenter((ButtonPresenter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPresenter(ButtonPresenter Presenter) {
    this.presenter = Presenter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void onClick(int sourceId, View view) {
    switch(sourceId) {
      case 1: {
        ButtonPresenter presenter = this.presenter;
        if (presenter != null) {
          presenter.onConfirmRequested();
        }
        break;
      }
      case 2: {
        ButtonPresenter presenter = this.presenter;
        if (presenter != null) {
          presenter.onCancelRequested();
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
      // The flags are copied and cleared under the lock, so a setter running during this pass
      // marks a fresh bit for the next pass.
      mDirtyFlags = 0;
    }
    // Listeners are attached only on a full invalidation: id 1 on the first button leads to
    // confirm, and id 2 on the second leads to cancel.
    if ((dirtyFlags & 0x2L) != 0) {
        this.mboundView2.setOnClickListener(mSecondClickListener);
        this.firstButton.setOnClickListener(mFirstClickListener);
    }
  }
}
