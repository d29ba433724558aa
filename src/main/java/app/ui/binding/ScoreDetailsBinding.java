/*
 * Abstract binding base that holds the root LinearLayout and five TextViews of a score details
 * layout. A subclass maps the views and passes them through the constructor, and the class
 * declares no bindable variables.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScoreDetailsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView currentScoreView;
    @NonNull
    public final TextView daysSinceLastReviewView;
    @NonNull
    public final TextView enableConfView;
    @NonNull
    public final TextView goalScoreView;
    @NonNull
    public final TextView requiredDeltaView;

    /**
     * Parameters are stored in the order given; the subclass decides which mapped slot feeds each
     * one.
     */
    protected ScoreDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout rootLayout, TextView currentScoreView, TextView daysSinceLastReviewView,
        TextView enableConfView, TextView goalScoreView, TextView requiredDeltaView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.currentScoreView = currentScoreView;
        this.daysSinceLastReviewView = daysSinceLastReviewView;
        this.enableConfView = enableConfView;
        this.goalScoreView = goalScoreView;
        this.requiredDeltaView = requiredDeltaView;
    }

}
