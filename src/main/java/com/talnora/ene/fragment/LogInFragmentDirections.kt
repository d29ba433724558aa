package com.talnora.ene.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talnora.ene.R

/**
 * Navigation directions leaving the login screen. The factories return NavDirections, so the data
 * classes stay private.
 */
public class LogInFragmentDirections private constructor() {
  private data class ActionLogInFragmentToWebviewFragment(
    public val argUrl: String,
    public val argWebviewTitle: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_logInFragment_to_webviewFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("arg_url", this.argUrl)
        result.putString("arg_webview_title", this.argWebviewTitle)
        return result
      }
  }

  private data class ActionLogInFragmentToTermsFragment(
    public val termsUrl: String,
    public val validationRequired: Boolean,
    public val token: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_logInFragment_to_termsFragment

    /**
     * A fresh Bundle is built on each read. "termsUrl", "validationRequired" and "token" must
     * match the argument names the terms destination reads. "token" is passed through unchanged.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("termsUrl", this.termsUrl)
        result.putBoolean("validationRequired", this.validationRequired)
        result.putString("token", this.token)
        return result
      }
  }

  public companion object {
    public fun actionLogInFragmentToWebviewFragment(argUrl: String, argWebviewTitle: String): NavDirections
        = ActionLogInFragmentToWebviewFragment(argUrl, argWebviewTitle)

    public fun actionLogInFragmentToTermsFragment(
      termsUrl: String,
      validationRequired: Boolean,
      token: String,
    ): NavDirections = ActionLogInFragmentToTermsFragment(termsUrl, validationRequired, token)
  }
}
