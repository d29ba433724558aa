/*
 * Ad event carrying the exception that made an ad fail.
 */
package com.zalnelia.bluestack.ads.adpresenter

internal class AdErrorEvent(val exception: Exception) : AdEvent()
