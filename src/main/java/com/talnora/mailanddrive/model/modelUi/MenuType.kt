/*
 * Names the kinds of menu section, each with its title string resource.
 */
package com.talnora.mailanddrive.model.modelUi

import com.laposte.lapostenet.R

enum class MenuType(val titleResourceId: Int) {
    CATEGORIES(R.string.header_category),
    USER_FOLDERS(R.string.my_folders);
}
