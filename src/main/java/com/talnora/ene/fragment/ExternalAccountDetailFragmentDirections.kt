/*
 * Builds the navigation action from the external accounts screen to the account detail screen,
 * carrying a screen type and an optional account. The companion function returns this action as
 * NavDirections. Its Bundle is built when arguments is read. Each value is stored as Parcelable or
 * Serializable according to its declared class, and a class that is neither throws
 * UnsupportedOperationException. The destination has to read the same keys, "arg_screen_type" and
 * "arg_external_account".
 */
package com.talnora.ene.fragment

import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import com.talnora.ene.R
import com.talnora.ene.model.modelUi.ExternalAccountModelUi
import java.io.Serializable

/**
 * The private constructor leaves the companion function as the only way to get an action.
 */
class ExternalAccountDetailFragmentDirections private constructor() {
  private data class ActionExternalAccountsFragmentToExternalAccountDetailFragment(
    val argScreenType: ExternalAccountDetailFragmentType,
    val argExternalAccount: ExternalAccountModelUi?
  ) : NavDirections {
    /**
     * Resource id of the navigation graph action this direction triggers.
     */
    override val actionId: Int =
        R.id.action_externalAccountsFragment_to_externalAccountDetailFragment

    @Suppress("CHECKED_CAST")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check uses the declared class, not the runtime value, and Parcelable wins when a
        // class is both.
        if (Parcelable::class.java.isAssignableFrom(ExternalAccountDetailFragmentType::class.java)) {
          result.putParcelable("arg_screen_type", this.argScreenType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ExternalAccountDetailFragmentType::class.java)) {
          result.putSerializable("arg_screen_type", this.argScreenType as Serializable)
        } else {
          throw UnsupportedOperationException(ExternalAccountDetailFragmentType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ExternalAccountModelUi::class.java)) {
          // A null account is stored as a null entry under the key rather than left out.
          result.putParcelable("arg_external_account", this.argExternalAccount as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ExternalAccountModelUi::class.java)) {
          result.putSerializable("arg_external_account", this.argExternalAccount as Serializable?)
        } else {
          throw UnsupportedOperationException(ExternalAccountModelUi::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * For example, a screen type with a null account yields a Bundle whose account entry is null.
     */
    fun actionToExternalAccountDetail(argScreenType: ExternalAccountDetailFragmentType,
        externalAccount: ExternalAccountModelUi?): NavDirections =
        ActionExternalAccountsFragmentToExternalAccountDetailFragment(argScreenType, externalAccount)
  }
}
