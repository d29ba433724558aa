/*
 * Holds one process-wide, reassignable queue that the debug screen displays.
 */
package com.soltebex.gyrodebug

import java.util.LinkedList
import java.util.Queue

object PlacementQueueHolder {
    var placements : Queue<Any> = LinkedList()
}
