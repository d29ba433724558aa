/*
 * Abstract binding base for a drawer screen. It holds final references to the drawer, its folder
 * RecyclerView, a FrameLayout, the root and nested-scroll views, and an optional included
 * MailDetailBinding, plus four bindable variables. A subclass maps the views, passes them through
 * the constructor and implements the four setters that fill the protected fields. Only the toolbar
 * configuration has a getter here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.attachment.MainViewModel;
import app.mail.FolderCallback;

import com.talnora.ene.model.ToolbarConfiguration;
import com.talnora.ene.util.widgets.CustomDrawerLayout;

public abstract class DrawerLayoutBinding extends ViewDataBinding {
    @NonNull
    public final View includeView;
    @NonNull
    public final CustomDrawerLayout drawerLayout;
    @NonNull
    public final RecyclerView foldersRecycler;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Null when the mapped layout has no included list view, so callers must check it before use.
     */
    @Nullable
    public final MailDetailBinding includeListBinding;
    @NonNull
    public final NestedScrollView navigationDrawer;

    /**
     * mScoreModel and mScoreDetailsModel share the FolderCallback type and are kept apart only by
     * which setter fills them.
     */
    @Bindable
    protected FolderCallback mScoreModel;
    @Bindable
    protected FolderCallback mScoreDetailsModel;
    @Bindable
    protected MainViewModel mFoldersModel;
    @Bindable
    protected ToolbarConfiguration mToolbarConfiguration;

    /**
     * Each view argument is stored as given; the subclass decides which mapped slot feeds each
     * parameter.
     */
    protected DrawerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View includeView, CustomDrawerLayout drawerLayout, RecyclerView foldersRecycler,
        FrameLayout frameLayout, ConstraintLayout rootLayout, MailDetailBinding includeListBinding,
        NestedScrollView navigationDrawer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeView = includeView;
        this.drawerLayout = drawerLayout;
        this.foldersRecycler = foldersRecycler;
        this.frameLayout = frameLayout;
        this.rootLayout = rootLayout;
        this.includeListBinding = includeListBinding;
        this.navigationDrawer = navigationDrawer;
    }

    public abstract void setScoreModel(@Nullable FolderCallback scoreModel);


    public abstract void setScoreDetailsModel(@Nullable FolderCallback scoreDetailsModel);


    public abstract void setFoldersModel(@Nullable MainViewModel foldersModel);


    public abstract void setToolbarConfiguration(@Nullable ToolbarConfiguration toolbarConfiguration);


    /**
     * Returns the last value passed to setToolbarConfiguration, or null if none has been set.
     */
    @Nullable
    public ToolbarConfiguration getToolbarConfiguration() {
        return mToolbarConfiguration;
    }
}
