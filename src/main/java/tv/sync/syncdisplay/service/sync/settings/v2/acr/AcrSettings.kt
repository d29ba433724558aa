/*
 * Groups the local and remote objects, each default-constructed and open to reassignment.
 */
package tv.sync.syncdisplay.service.sync.settings.v2.acr

class AcrSettings {
  var local: AcrLocal = AcrLocal()
  var remote: AcrRemote = AcrRemote()
}
