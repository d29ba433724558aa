/*
 * Binds one external-account row: the address text follows the account model, and a click on the
 * whole row passes the current model to a function callback. The constructor maps three views and
 * one ClickHandler, then invalidates everything so the first pass wires the click listener. The
 * model is not observed, so a change inside it shows only after setAccountModel is called again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickHandler;
import com.talnora.ene.R;
import com.talnora.ene.model.modelUi.ExternalAccountModelUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ExternalAccountItemBinding extends ExternalAccountItemBaseBinding implements ClickHandler.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The arrow image fills slot 2 by id; slot 0 is the row's ConstraintLayout and slot 1 the
    // address text.
    sViewsWithIds.put(R.id.img_arrow, 2);
  }

  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private final android.view.View.OnClickListener mCallback;
  // Pending rebind bits; -1 marks everything as dirty
  private long mDirtyFlags = -1;

  public ExternalAccountItemBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ExternalAccountItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count is 0: nothing is observed, so onFieldChange returns false.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.addressTextView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    mCallback = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Bit 0x4 is the full rebind; bit 0x1 marks the presenter and bit 0x2 the account
            // model.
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 17 routes to the presenter and id 30 to the account model; any other id returns false.
    if (17 == variableId) {
            setPresenter((Function1<ExternalAccountModelUi, Unit>) variable);
    }
    else if (30 == variableId) {
            setAccountModel((ExternalAccountModelUi) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPresenter(Function1<ExternalAccountModelUi, Unit> Presenter) {
    this.presenter = Presenter;
    synchronized(this) {
      // No view depends on this bit, because the click reads the presenter field when it happens.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }
  public void setAccountModel(ExternalAccountModelUi AccountModel) {
    this.accountModel = AccountModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  public final void onClick(int sourceId, View view) {
    // The model is passed as it is, even when null; with no presenter, the click is ignored.
    Function1<ExternalAccountModelUi, Unit> presenter = this.presenter;
    ExternalAccountModelUi accountModel = this.accountModel;
    if (presenter != null) {
      presenter.invoke(accountModel);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ExternalAccountModelUi accountModel = this.accountModel;
    String accountModelAddress = null;

    // Mask 0x6 covers a new account model or a full rebind. A null model leaves the address null,
    // which is passed to the text view as is.
    if ((dirtyFlags & 0x6L) != 0) {
                if (accountModel != null) {
                    accountModelAddress = accountModel.getAddress();
                }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        TextViewBindingAdapter.setText(this.addressTextView, accountModelAddress);
    }
    // The row listener is attached only on a full rebind.
    if ((dirtyFlags & 0x4L) != 0) {
        this.mboundView0.setOnClickListener(mCallback);
    }
  }
}
