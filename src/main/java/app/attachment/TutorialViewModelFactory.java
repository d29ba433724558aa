/*
 * Supplies TutorialViewModel objects, which need no dependencies. get() and newInstance each build
 * a new one, while getInstance returns one shared factory.
 */
package app.attachment;

import dagger.internal.Factory;

public final class TutorialViewModelFactory implements Factory {
   public static TutorialViewModelFactory getInstance() {
      return TutorialViewModelFactory.Holder.instance;
   }

   public static TutorialViewModel newInstance() {
      return new TutorialViewModel();
   }

   @Override
   public TutorialViewModel get() {
      return newInstance();
   }

   /**
    * The holder defers creating that factory until getInstance first runs, and class
    * initialization runs it only once.
    */
   private abstract static class Holder {
      static final TutorialViewModelFactory instance = new TutorialViewModelFactory();
   }
}
