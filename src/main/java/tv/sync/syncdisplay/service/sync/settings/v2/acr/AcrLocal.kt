/*
 * Holds the local threshold read by acrLocalThreshold, 0.771 by default.
 */
package tv.sync.syncdisplay.service.sync.settings.v2.acr

class AcrLocal(var threshold: Float = 0.771F)
