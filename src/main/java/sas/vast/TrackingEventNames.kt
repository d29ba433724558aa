package sas.vast

import w4.TrackingEventType

/**
 * Object that contains a set of consumable and a set of non consumable tracking event names.
 */
object TrackingEventNames {

    /**
     * Names are matched as strings, so each event type is stored through its toString().
     */
    val consumableEventNames: HashSet<String> =
        TrackingEventType.CONSUMABLE_EVENTS.map { it.toString() }.toHashSet()
    val nonConsumableEventNames: HashSet<String> =
        TrackingEventType.NON_CONSUMABLE_EVENTS.map { it.toString() }.toHashSet()
}
