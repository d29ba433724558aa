/*
 * Turns a log tag into a BlueStack tag: "MNGFoo...bar" becomes "BlueStack:Foo", while
 * "MNG-Ads-SDK" gives plain "BlueStack".
 */
package com.zalnelia.bluestack.logger

internal object LogTagFormatter {
    fun formatTag(tag: String): String {
        val formattedTag = tag
            .replace("...", ":")
            .split(":")
            .getOrNull(0)
        return if (formattedTag == "MNG-Ads-SDK" || formattedTag == null)
            "BlueStack"
        else
            "BlueStack:${formattedTag.replace("MNG", "")}"
    }
}
