/*
 * Concrete settings screen that takes all its behaviour from SettingsBaseFragment; its empty
 * companion object adds nothing.
 */
package com.talnora.ene.fragment

class SettingsFragment : SettingsBaseFragment() {

    companion object
}
