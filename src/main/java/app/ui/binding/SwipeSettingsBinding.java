/*
 * Abstract data binding for the swipe settings screen. It exposes a progress bar, a scroll view,
 * and a switch and an options list for each of the left and right sides, plus a
 * SwipeOptionsViewModel variable. SwipeSettingsBindingImpl implements setViewModel and reads the
 * model to drive the switches and the loading state.
 */
package app.ui.binding;

import app.attachment.SwipeOptionsViewModel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class SwipeSettingsBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final RecyclerView leftSwipeRecyclerView;

    @NonNull
    public final SwitchMaterial leftSwitch;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RecyclerView rightSwipeRecyclerView;

    @NonNull
    public final SwitchMaterial rightSwitch;

    /**
     * SwipeSettingsBindingImpl.setViewModel sets this field. Its executeBindings and
     * onCheckedChanged both read it. A null value leaves both switches unchecked, and switch
     * toggles are then not passed on.
     */
    protected SwipeOptionsViewModel viewModel;

    protected SwipeSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ContentLoadingProgressBar progressBar, RecyclerView leftSwipeRecyclerView, SwitchMaterial leftSwitch,
                                   NestedScrollView scrollView, RecyclerView rightSwipeRecyclerView, SwitchMaterial rightSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.leftSwipeRecyclerView = leftSwipeRecyclerView;
        this.leftSwitch = leftSwitch;
        this.scrollView = scrollView;
        this.rightSwipeRecyclerView = rightSwipeRecyclerView;
        this.rightSwitch = rightSwitch;
    }

    public abstract void setViewModel(@Nullable SwipeOptionsViewModel viewModel);
}
