/*
 * Reads adSize and placementId from an AttributeSet's res-auto namespace, for BannerView's XML
 * constructor.
 */
package com.zalnelia.bluestack.banner

import android.util.AttributeSet

object AttributeReader {

    fun readAdSize(attributeSet: AttributeSet): AdSize {
        val adSizeName = attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", "adSize")
        return AdSize.fromName(adSizeName)
    }

    fun readPlacementId(attributeSet: AttributeSet): String {
        // A missing placementId becomes an empty string, which BannerView.load() then rejects.
        return attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", "placementId") ?: ""
    }

}
