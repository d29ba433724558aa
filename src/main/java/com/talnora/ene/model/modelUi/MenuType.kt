/*
 * Menu sections, each carrying the string resource for its heading.
 */
package com.talnora.ene.model.modelUi

import com.talnora.ene.R

enum class MenuType (val titleResourceId: Int) {
    CATEGORIES(R.string.header_category),
    USER_FOLDERS(R.string.my_folders)
}
