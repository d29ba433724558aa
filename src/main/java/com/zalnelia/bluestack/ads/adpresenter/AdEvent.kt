/*
 * Common base type for every event an ad presenter queues.
 */
package com.zalnelia.bluestack.ads.adpresenter

internal abstract class AdEvent
