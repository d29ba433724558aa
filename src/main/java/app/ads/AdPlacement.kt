/*
 * Two ad placement kinds: interstitial and banner.
 */
package app.ads

/**
 * The two ad placements of the app; [BlueStackAds] turns each into its placement path.
 */
enum class AdPlacement {
    Interstitial,
    Banner
}
