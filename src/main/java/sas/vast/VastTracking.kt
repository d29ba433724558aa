/*
 * Converts the events of a parsed VAST inline ad into SDK event objects, which mergeVastIntoAd
 * appends to an ad. Tracking events come only from the first linear creative and are kept when
 * their name is in either TrackingEventNames set. Viewability events are kept only when they are
 * of the VIEWABLE type.
 */
package sas.vast

import C4.TrackingEvent
import C4.VastInline
import L4.SasTrackingEvent
import M4.SasViewabilityEvent
import w4.ViewabilityEventType

fun getTrackingEvents(vastAdInline: VastInline): List<SasTrackingEvent> {
    val list: MutableList<SasTrackingEvent> = mutableListOf()
    val linearCreative = vastAdInline.linearCreatives.firstOrNull()

    // The consumable flag is true only when the event name is in the consumable set.
    linearCreative?.let { creative ->
        creative.trackingEventList.asSequence().filter { isTrackableEvent(it) }.forEach { t ->
            list.add(
                SasTrackingEvent(
                    t.eventName,
                    t.eventUrl,
                    TrackingEventNames.consumableEventNames.contains(t.eventName),
                    -1L
                )
            )
        }
    }
    return list
}

private fun isTrackableEvent(t: TrackingEvent) =
    TrackingEventNames.consumableEventNames.contains(t.eventName) ||
            TrackingEventNames.nonConsumableEventNames.contains(t.eventName)

fun getViewabilityEvents2(vastAdInline: VastInline): List<SasViewabilityEvent> {
    val list: MutableList<SasViewabilityEvent> = mutableListOf()

    vastAdInline.viewabilityEvents.forEach {
        // Every kept event gets the same fixed values, 2000 and 0.5, and the flag true.
        if (ViewabilityEventType.VIEWABLE == ViewabilityEventType.enumValueFromEventName(it.eventName)) {
            list.add(
                SasViewabilityEvent(it.eventName, it.eventUrl, true, 2000, 0.5)
            )
        }
    }

    return list
}
