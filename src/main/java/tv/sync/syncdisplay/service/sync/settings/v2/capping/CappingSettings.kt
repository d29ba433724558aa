/*
 * Holds delta, 0 by default, plus periodicity and queue objects, each default-constructed and open
 * to reassignment.
 */
package tv.sync.syncdisplay.service.sync.settings.v2.capping

class CappingSettings {
  var delta: Int = 0
  var periodicity: CappingPeriodicity = CappingPeriodicity()
  var queue: CappingQueue = CappingQueue()
}
