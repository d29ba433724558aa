/*
 * Binds the centered tutorial page, using a nine-slot view map that includes the center guideline.
 * The constructor hands the mapped views to the base class and then invalidates. setTutorialItem
 * ORs dirty bit 0x1 and requests a rebind, and invalidateAll sets 0x4. executeBindings takes a
 * snapshot of the bits and clears them, then copies the item's title, description and drawable
 * resource ids into the two text views and the image.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.R;
import com.talnora.ene.model.TutorialItem;

import ui.binding.ImageBindings;
import mail.list.ActionCallback;

public class TutorialItemCenteredBindingImpl extends TutorialItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  private static final SparseIntArray viewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout3;

  private long mDirtyFlags = -1L;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    // These ids fill slots 4 to 8. Slots 0 to 3 hold the root, image, title and description, as
    // the constructor's casts show.
    viewsWithIds.put(R.id.titleDescription, 4);
    viewsWithIds.put(R.id.guideline_bot_title, 5);
    viewsWithIds.put(R.id.guideline_center, 6);
    viewsWithIds.put(R.id.guideline_start, 7);
    viewsWithIds.put(R.id.guideline_end, 8);
  }

  public TutorialItemCenteredBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size is 9: four views found without an id entry plus the five ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
  }

  private TutorialItemCenteredBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The center guideline in slot 6 fills guidelineCenter. End comes from slot 8 and start from
    // slot 7, so the casts cross over the map's order to match the base order bottom, center, end,
    // start.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (Guideline) bindings[5]
        , (Guideline) bindings[6]
        , (Guideline) bindings[8]
        , (Guideline) bindings[7]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (ConstraintLayout) bindings[4]
        );
    this.descriptionText.setTag(null);
    this.imageView.setTag(null);
    this.rootLayout3 = (ConstraintLayout) bindings[0];
    this.rootLayout3.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // Sets the invalidate bit, so the first binding pass writes all three views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replacing the flags drops any pending 0x1, but 0x4 alone matches the 0x5 mask, so nothing
      // is skipped.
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
    // 37 routes to the item setter, which reports the same id to notifyPropertyChanged, and 17
    // routes to the handler setter. Any other id gives false.
    if (37 == variableId) {
      setTutorialItem((TutorialItem) variable);
    }
    else if (17 == variableId) {
      setTutorialHandler((ActionCallback) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public void setTutorialHandler(@Nullable ActionCallback TutorialHandler) {
    this.mTutorialHandler = TutorialHandler;
  }

  public void setTutorialItem(@Nullable TutorialItem TutorialItem) {
    this.mTutorialItem = TutorialItem;
    synchronized(this) {
      // OR preserves a pending invalidate: 0x4 becomes 0x5, and either bit triggers the update.
      mDirtyFlags |= 0x1L;
    }
    // Observers of property 37 are told first. Then executeBindings is scheduled.
    notifyPropertyChanged(37);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The read and reset are done together under the lock, so a bit set by a concurrent setter
      // is kept for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int tutorialItemDescription = 0;
    int tutorialItemTitle = 0;
    int tutorialItemDrawable = 0;
    com.talnora.ene.model.TutorialItem tutorialItem = this.mTutorialItem;

    // 0x1: tutorial item changed, 0x4: everything invalidated
    if ((dirtyFlags & 0x5L) != 0) {



        // If the item is null, the three ids keep their 0 defaults and are still applied below.
        if (tutorialItem != null) {
          // read tutorialItem.description
          tutorialItemDescription = tutorialItem.getDescription();
          // read tutorialItem.title
          tutorialItemTitle = tutorialItem.getTitle();
          // read tutorialItem.drawable
          tutorialItemDrawable = tutorialItem.getDrawable();
        }
    }
    // Same mask as above. Only a pass whose snapshot has bit 0x1 or 0x4 set writes to the views,
    // for example 0x4 after construction.
    if ((dirtyFlags & 0x5L) != 0) {

      this.descriptionText.setText(tutorialItemDescription);
      ImageBindings.setDrawableResource(this.imageView, tutorialItemDrawable);
      this.titleText.setText(tutorialItemTitle);
    }
  }
}
