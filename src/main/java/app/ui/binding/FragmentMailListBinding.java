/*
 * Defines what a mail list screen binding exposes: final references to the list, recent-search
 * list, refresh layout, selection checkbox, action buttons and empty or no-result layouts, plus
 * four bindable variables. The constructor only stores view references. Variables reach the
 * binding through the abstract setters, which the implementing subclass supplies. The
 * ViewDataBinding base tracks pending bindings, and the subclass decides when a setter schedules a
 * rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnora.ene.model.ToolbarConfiguration;
import com.talnora.ene.util.widgets.DotAnimatedTextView;

import app.attachment.MailViewModel;
import app.mail.MailHeaderListener;
import mail.list.ActionCallback;

public abstract class FragmentMailListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout advertisement;

  @NonNull
  public final DotAnimatedTextView loadingText;

  @NonNull
  public final ShareOptionsBinding searchView;

  @NonNull
  public final ExtendedFloatingActionButton fabCenter;

  @NonNull
  public final FloatingActionButton fabEnd;

  @NonNull
  public final LinearLayout layoutNoMail;

  @NonNull
  public final LinearLayout layoutNoresult;

  @NonNull
  public final RecyclerView mailList;

  @NonNull
  public final AppCompatCheckBox selectAllCheckBox;

  @NonNull
  public final FrameLayout mailListFrameSelectAll;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recentSearchRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ToolbarBinding emptyView;

  /**
   * These bindable variables are protected so that subclass setters can write them and the
   * subclass's binding pass can read them. They default to null until set.
   */
  @Bindable
  protected ToolbarConfiguration mToolbarConfiguration;

  @Bindable
  protected ActionCallback mListHandler;

  @Bindable
  protected MailHeaderListener mListState;

  @Bindable
  protected MailViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observed
   * fields. The remaining arguments are stored once in final fields, so view references cannot be
   * swapped after construction. The argument order must match the order in which the implementing
   * subclass passes them.
   */
  protected FragmentMailListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout advertisement, DotAnimatedTextView loadingText, ShareOptionsBinding searchView,
      ExtendedFloatingActionButton fabCenter, FloatingActionButton fabEnd, LinearLayout layoutNoMail,
      LinearLayout layoutNoresult, RecyclerView mailList, AppCompatCheckBox selectAllCheckBox,
      FrameLayout mailListFrameSelectAll, ConstraintLayout container, RecyclerView recentSearchRecyclerView,
      SwipeRefreshLayout swipeRefreshLayout, ToolbarBinding emptyView) {
    // Java requires the super call before the field assignments, so the base records the root and
    // field count first.
    super(_bindingComponent, _root, _localFieldCount);
    this.advertisement = advertisement;
    this.loadingText = loadingText;
    this.searchView = searchView;
    this.fabCenter = fabCenter;
    this.fabEnd = fabEnd;
    this.layoutNoMail = layoutNoMail;
    this.layoutNoresult = layoutNoresult;
    this.mailList = mailList;
    this.selectAllCheckBox = selectAllCheckBox;
    this.mailListFrameSelectAll = mailListFrameSelectAll;
    this.container = container;
    this.recentSearchRecyclerView = recentSearchRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.emptyView = emptyView;
  }

  public abstract void setToolbarConfiguration(@Nullable ToolbarConfiguration toolbarConfiguration);

  public abstract void setListHandler(@Nullable ActionCallback listHandler);

  public abstract void setListState(@Nullable MailHeaderListener listState);

  public abstract void setViewModel(@Nullable MailViewModel viewModel);
}
