/*
 * Binds a seek bar and a value label in both directions to the dataThreshold LiveData of a
 * DataThresholdViewModel. A LiveData change marks bit 0x1 through the slot-0 observer, and
 * executeBindings then sets the seek bar progress, the label and the content description from the
 * value. A user drag reaches the view model by two routes: SeekBarBinder forwards each progress
 * change to onThresholdChanged, and the inverse listener writes the progress back into the
 * LiveData.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talnora.ene.R;
import app.attachment.DataThresholdViewModel;

public class ThresholdBinding extends ThresholdBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The title fills slot 3 by id; slot 0 is the root, slot 1 the seek bar and slot 2 the value
    // text.
    sViewsWithIds.put(R.id.threshold_title_textview, 3);
  }

  private SeekBarBinder mSeekBarListener;
  private InverseBindingListener mProgressCallback = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Writes the seek bar progress back into viewModel.getDataThreshold()
      int progress = thresholdSeekBar.getProgress();
      DataThresholdViewModel viewModel = ThresholdBinding.this.presenter;
      if (viewModel != null) {
        MutableLiveData<Integer> viewModelDataThreshold = viewModel.getDataThreshold();
        if (viewModelDataThreshold != null) {
          // The new value triggers onThresholdChanged and a rebind that sets the same progress;
          // SeekBarBindingAdapter.setProgress skips an equal value, so the loop stops.
          viewModelDataThreshold.setValue(progress);
        }
      }
    }
  };
  // Pending rebind bits; -1 marks everything as dirty
  private long mDirtyFlags = -1;

  public ThresholdBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ThresholdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.SeekBar) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout.setTag(null);
    this.thresholdSeekBar.setTag(null);
    this.valueTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Bit 0x4 is the full rebind; bit 0x1 marks a LiveData change and bit 0x2 a new view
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only id 73 is accepted, and it routes to setPresenter; any other id returns false.
    if (73 == variableId) {
            setPresenter((DataThresholdViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPresenter(DataThresholdViewModel Presenter) {
    this.presenter = Presenter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(73);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onThresholdChanged((MutableLiveData<Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onThresholdChanged(MutableLiveData<Integer> ViewModelDataThreshold, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String contentDescription = null;
    DataThresholdViewModel viewModel = this.presenter;
    int progress = 0;
    SeekBarBinder seekBarListener = null;
    LiveData<Integer> viewModelDataThreshold = null;
    Integer viewModelDataThresholdGetValue = null;
    String valueText = null;

        // Mask 0x7 means any change re-reads the LiveData. For example, a value of 25 gives
        // progress 25 and both strings formatted from R.string.mb with 25; a null value gives
        // progress 0, while the strings are formatted with null.
        if ((dirtyFlags & 0x7L) != 0) {
                viewModelDataThreshold = viewModel != null ? viewModel.getDataThreshold() : null;
                // Passing the current LiveData moves the slot-0 observer onto it, so a new view
                // model is observed from this pass on.
                updateLiveDataRegistration(0, viewModelDataThreshold);
                viewModelDataThresholdGetValue = viewModelDataThreshold != null ? viewModelDataThreshold.getValue() : null;
                progress = ViewDataBinding.safeUnbox(viewModelDataThresholdGetValue);
                contentDescription = thresholdSeekBar.getResources().getString(R.string.mb, viewModelDataThresholdGetValue);
                valueText = valueTextView.getResources().getString(R.string.mb, viewModelDataThresholdGetValue);

            // The binder is created once and reused. With a null view model the local stays null,
            // so the adapter gets no progress callback.
            if ((dirtyFlags & 0x6L) != 0) {
                        if (viewModel != null) {
                                seekBarListener =
                    (mSeekBarListener == null) ? (mSeekBarListener = new
                                    SeekBarBinder())
                        : mSeekBarListener;
                                seekBarListener.setValue(viewModel);
                        }
            }
        }
    if ((dirtyFlags & 0x7L) != 0) {
        if (getBuildSdkInt() >= 4) {
            this.thresholdSeekBar.setContentDescription(contentDescription);
        }
        SeekBarBindingAdapter.setProgress(this.thresholdSeekBar, progress);
        TextViewBindingAdapter.setText(this.valueTextView, valueText);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // Listeners are reset only for a new view model or a full rebind; a value change alone
        // leaves them in place.
        SeekBarBindingAdapter.setOnSeekBarChangeListener(this.thresholdSeekBar, null, null, seekBarListener, mProgressCallback);
    }
  }

  /**
   * Adapts the adapter's progress callback to the view model. setValue returns null for a null
   * view model, so a caller can pass on no listener in that case.
   */
  public static class SeekBarBinder implements SeekBarBindingAdapter.OnProgressChanged {
    private DataThresholdViewModel value;
    public SeekBarBinder setValue(DataThresholdViewModel value) {
        this.value = value;
        return this.value == null ? null : this;
    }
    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // executeBindings sets value before handing the binder to the adapter, and it builds the
        // binder only for a non-null view model.
        this.value.onThresholdChanged(seekBar, progress, fromUser);
    }

  }
}
