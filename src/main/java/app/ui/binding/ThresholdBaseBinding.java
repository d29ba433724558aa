/*
 * Abstract base for a threshold setting binding. It exposes the root layout, a seek bar, and title
 * and value text views. It keeps the DataThresholdViewModel in a field named presenter, which the
 * subclass writes through setPresenter and reads when binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.attachment.DataThresholdViewModel;

public abstract class ThresholdBaseBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;
  public final SeekBar thresholdSeekBar;
  public final TextView titleTextView;
  public final TextView valueTextView;
  protected DataThresholdViewModel presenter;

  protected ThresholdBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, SeekBar thresholdSeekBar, TextView titleTextView,
      TextView valueTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.thresholdSeekBar = thresholdSeekBar;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  public abstract void setPresenter(DataThresholdViewModel presenter);

}
