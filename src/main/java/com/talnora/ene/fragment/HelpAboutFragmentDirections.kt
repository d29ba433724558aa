package com.talnora.ene.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talnora.ene.R

/**
 * Navigation directions leaving the help/about screen.
 */
public class HelpAboutFragmentDirections private constructor() {
  private data class ActionHelpAboutFragmentToWebviewFragment(
    public val argUrl: String,
    public val argWebviewTitle: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_helpAboutFragment_to_webviewFragment

    /**
     * A fresh Bundle is built on each read. The keys must match the web view destination's
     * argument names.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("arg_url", this.argUrl)
        result.putString("arg_webview_title", this.argWebviewTitle)
        return result
      }
  }

  public companion object {
    public fun actionHelpAboutFragmentToWebviewFragment(argUrl: String, argWebviewTitle: String): NavDirections
        = ActionHelpAboutFragmentToWebviewFragment(argUrl, argWebviewTitle)
  }
}
