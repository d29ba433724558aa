/*
 * Binds one tutorial page. Views are mapped into an eight-slot array, handed to the base
 * constructor, and refreshed from the TutorialItem whenever it is set. A long of dirty bits
 * connects the setters to executeBindings: setTutorialItem ORs in 0x1, and invalidateAll sets 0x4.
 * executeBindings takes a snapshot of the bits and clears them, reads the item's title,
 * description and drawable resource ids, and pushes them to the two text views and the image
 * through ImageBindings.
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

public class TutorialItemBindingImpl extends TutorialItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  private static final SparseIntArray viewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout2;

  private long mDirtyFlags = -1L;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    // These ids fill slots 4 to 7. Slots 0 to 3 hold the root, image, title and description, as
    // the casts in the private constructor show.
    viewsWithIds.put(R.id.titleDescription, 4);
    viewsWithIds.put(R.id.guideline_bot_title, 5);
    viewsWithIds.put(R.id.guideline_start, 6);
    viewsWithIds.put(R.id.guideline_end, 7);
  }

  public TutorialItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size is 8: four views found without an id entry plus the four ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
  }

  private TutorialItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 4, mapped from titleDescription, becomes the base's rootLayout. Slot 7 fills
    // guidelineEnd and slot 6 fills guidelineStart, which keeps the base order bottom, center,
    // end, start.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (Guideline) bindings[5]
        , null
        , (Guideline) bindings[7]
        , (Guideline) bindings[6]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (ConstraintLayout) bindings[4]
        );
    this.descriptionText.setTag(null);
    this.imageView.setTag(null);
    this.rootLayout2 = (ConstraintLayout) bindings[0];
    this.rootLayout2.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // Sets the invalidate bit, so the first binding pass updates all three views even if no item
    // has been set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assignment replaces the flags instead of ORing into them, so an earlier 0x1 is
      // dropped. That is harmless, because 0x4 alone still matches the 0x5 mask in
      // executeBindings.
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
    // Only ids 37 and 17 are accepted here. 37 is also the id setTutorialItem reports to
    // notifyPropertyChanged. Any other id returns false, telling the caller the variable does not
    // belong to this binding.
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
      // OR keeps any bit already pending. For example, after invalidateAll sets 0x4, this makes
      // 0x5.
      mDirtyFlags |= 0x1L;
    }
    // Observers of property 37 are notified first. Then the rebind is scheduled that will run
    // executeBindings.
    notifyPropertyChanged(37);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot and clear happen under the lock, so a setter that runs during this pass sets
      // a new bit and schedules another pass instead of having its bit wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int tutorialItemDescription = 0;
    int tutorialItemTitle = 0;
    int tutorialItemDrawable = 0;
    com.talnora.ene.model.TutorialItem tutorialItem = this.mTutorialItem;

    // 0x1: tutorial item changed, 0x4: everything invalidated
    if ((dirtyFlags & 0x5L) != 0) {



        // With a null item, the three ids stay 0 and are still passed to the views below.
        if (tutorialItem != null) {
          // read tutorialItem.description
          tutorialItemDescription = tutorialItem.getDescription();
          // read tutorialItem.title
          tutorialItemTitle = tutorialItem.getTitle();
          // read tutorialItem.drawable
          tutorialItemDrawable = tutorialItem.getDrawable();
        }
    }
    // Worked case: a snapshot of 0x5 masked with 0x5 is nonzero, so the views update. A pass whose
    // snapshot is 0 changes no view.
    if ((dirtyFlags & 0x5L) != 0) {

      this.descriptionText.setText(tutorialItemDescription);
      ImageBindings.setDrawableResource(this.imageView, tutorialItemDrawable);
      this.titleText.setText(tutorialItemTitle);
    }
  }
}
