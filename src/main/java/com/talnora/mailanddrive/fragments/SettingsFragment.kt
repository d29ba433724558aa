/*
 * Settings screen that inherits all its behaviour from SettingsBaseFragment and adds no members of
 * its own.
 */
package com.talnora.mailanddrive.fragments

import com.talnora.mailanddrive.fragment.SettingsBaseFragment

class SettingsFragment : SettingsBaseFragment() {

    companion object {
    }
}
