/*
 * Holds the selected tutorial tab as LiveData, plus a count derived from TutorialItem.
 */
package app.attachment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talnora.ene.model.TutorialItem;

public final class TutorialViewModel extends ViewModel {
   private final MutableLiveData tabState;
   private final int tutorialCount;

   public TutorialViewModel() {
      this.tabState = new MutableLiveData();
      // One less than the number of TutorialItem constants; four constants would give 3.
      this.tutorialCount = TutorialItem.values().length - 1;
   }

   public final int getTutorialCount() {
      return this.tutorialCount;
   }

   public final LiveData getTabState() {
      return this.tabState;
   }

   public final void selectTab(int position) {
      // setValue must run on the main thread; the position is boxed and stored as given.
      this.tabState.setValue(position);
   }
}
