/*
 * Swaps a row's user icon and check icon when its checked state changes, running two flip
 * animators and storing the new state on the model. A later bind with an unchanged state sets
 * alpha directly instead of replaying the flip, and nothing happens when animate is false.
 */
@file:JvmName("IconFlipHelper")

package mail.list

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.view.View
import com.talnora.ene.R
import com.talnora.ene.model.modelUi.MailHeaderModelUi

fun flipIcons(view: View, userIcon: View, checkIcon: View, data: MailHeaderModelUi, checked: Boolean, animate: Boolean) {
  if (animate) {
    if (data.previousState != checked) {
      //flip front icons
      val set = AnimatorInflater.loadAnimator(
        view.context,
        R.animator.flip_front
      ) as AnimatorSet
      //flip back icons
      val set2 = AnimatorInflater.loadAnimator(
        view.context,
        R.animator.flip_back
      ) as AnimatorSet
      if (checked) {
        set.setTarget(userIcon)
        set2.setTarget(checkIcon)
      } else {
        set.setTarget(checkIcon)
        set2.setTarget(userIcon)
      }
      set.start()
      set2.start()
      data.previousState = checked
    } else {
      if (checked) {
        showFirstIcon(checkIcon, userIcon)
      } else {
        showFirstIcon(userIcon, checkIcon)
      }
    }
  }
}

private fun showFirstIcon(viewToShow: View, viewToHide: View) {
    viewToShow.alpha = 1f
    viewToHide.alpha = 0f
    // Clears a rotation left by an earlier flip so the shown icon faces forward.
    if (viewToShow.rotationY != 0f) {
        viewToShow.rotationY = 0f
    }
}
