/*
 * Supplies view-name constants plus helpers for choosing and sizing definitions. getDefinition
 * returns the first definition whose target matches the device class, AND_TAB on tablets and
 * AND_SP otherwise, as decided by a boolean resource. getDimension turns a percentage into a size
 * within a container.
 */
package tv.sync.syncdisplay.service.sync.definitions

import android.content.Context
import tv.sync.syncdisplay.R

internal class DefinitionsHelper {
    companion object {


        const val POPUP_VIEW: String = "popupview"
        const val EXTENDED_VIEW: String = "extendedview"

        private fun isTablet(context: Context): Boolean {
            val isTablet = context.resources.getBoolean(R.bool.isTablet)
            return isTablet
        }

        fun getDefinition(context: Context?, definitions: Definitions?): Definition? {

            // A null context, null definitions or no matching target all yield null.
            if (definitions != null && context != null) {
                for (page in definitions.getDefinitions()) {
                    if (isTablet(context)) {
                        if ("AND_TAB" == page.getDefinitionTarget()) {
                            return page
                        }
                    } else if ("AND_SP" == page.getDefinitionTarget()) {
                        return page
                    }
                }
            }
            return null
        }

        fun getDimension(dim: Int, containerSize: Int): Int {
            // Multiplying before dividing limits integer loss: 33% of 1080 gives 35640 / 100 =
            // 356.
            return (containerSize * dim) / 100
        }

    }
}
