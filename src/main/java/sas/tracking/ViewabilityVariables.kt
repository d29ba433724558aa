/*
 * Supplies per-event URL variables by extending the base variable map with an exposure time that a
 * caller pushes in through setExposureTime. The stored time starts at -1, meaning none reported
 * yet. It is written into the map only once it is 0 or more, and only for VIEWABLE or VIEWCOUNT
 * events.
 */
package sas.tracking

import events.SasMetricType
import events.ViewabilityEventType
import kotlin.math.max
import tracking.EventFactory
import tracking.EventVariablesBase
import tracking.TrackingEvent

class ViewabilityVariables(eventFactory: EventFactory) : EventVariablesBase(eventFactory, HashMap()), ViewabilityTimeListener {
    private var exposureTime: Long = -1

    override fun setExposureTime(time: Long) {
        exposureTime = time
    }

    override fun getVariablesForEvent(event: TrackingEvent): MutableMap<String, String> {
        val variablesForEvent2: MutableMap<String, String> = super.getVariablesForEvent(event)
        // check if exposure time should be added to the event
        if (exposureTime >= 0 &&
                (ViewabilityEventType.VIEWABLE.toString() == event.eventName
                        || SasMetricType.VIEWCOUNT.toString() == event.eventName)) {
            // Exposure time is kept in milliseconds and written as seconds in a decimal string, so
            // 2500 becomes "2.5" and 0 becomes "0.0".
            variablesForEvent2["num1={0}&"] = (max(exposureTime, 0L) / 1000.0).toString()
        }
        return variablesForEvent2
    }
}
