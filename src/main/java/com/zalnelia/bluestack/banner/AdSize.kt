package com.zalnelia.bluestack.banner

import com.soltebex.util.MNGAdSize
import com.soltebex.util.MNGFrame

/**
 * A class to set the size of an Ad inside a [BannerView].
 */
enum class AdSize {
    /**
     * Each constant needs a branch in toMNGFrame, whose when has no else branch.
     */
    BANNER, LARGE_BANNER, MEDIUM_RECTANGLE, FULL_BANNER, LEADERBOARD, DYNAMIC_BANNER, DYNAMIC_LEADERBOARD;

    internal fun toMNGFrame(): MNGFrame {
        return when (this) {
            BANNER -> MNGAdSize.MNG_BANNER
            LARGE_BANNER -> MNGAdSize.MNG_LARGE_BANNER
            MEDIUM_RECTANGLE -> MNGAdSize.MNG_MEDIUM_RECTANGLE
            FULL_BANNER -> MNGAdSize.MNG_FULL_BANNER
            LEADERBOARD -> MNGAdSize.MNG_LEADERBOARD
            DYNAMIC_BANNER -> MNGAdSize.MNG_DYNAMIC_BANNER
            DYNAMIC_LEADERBOARD -> MNGAdSize.MNG_DYNAMIC_LEADERBOARD
        }
    }

    companion object {
        /**
         * Matching is exact and case-sensitive. Any unlisted name, including "BANNER", and a missing
         * one fall back to BANNER.
         */
        fun fromName(adSizeName: String?): AdSize {
            return when (adSizeName) {
                "LARGE_BANNER"-> LARGE_BANNER
                "DYNAMIC_LEADERBOARD"-> DYNAMIC_LEADERBOARD
                "FULL_BANNER"-> FULL_BANNER
                "MEDIUM_RECTANGLE"-> MEDIUM_RECTANGLE
                "DYNAMIC_BANNER"-> DYNAMIC_BANNER
                "LEADERBOARD"-> LEADERBOARD
                else -> BANNER
            }
        }
    }
}
