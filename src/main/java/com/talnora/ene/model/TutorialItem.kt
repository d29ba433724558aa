/*
 * Lists the tutorial pages, each giving resource ids for a title, a description and a picture.
 */
package com.talnora.ene.model

import com.talnora.ene.R

enum class TutorialItem(
        val title: Int,
        val description: Int,
        val drawable: Int
) {
    /**
     * Declaration order A to E matches pictures 1 to 5, so values() and ordinal give pages in that
     * order.
     */
    PAGE_A(R.string.tutorial_page_a_title, R.string.tutorial_page_a_description, R.drawable.tutorial_picture_1),
    PAGE_B(R.string.tutorial_page_b_title, R.string.tutorial_page_b_description, R.drawable.tutorial_picture_2),
    PAGE_C(R.string.tutorial_page_c_title, R.string.tutorial_page_c_description, R.drawable.tutorial_picture_3),
    PAGE_D(R.string.tutorial_page_d_title, R.string.tutorial_page_d_description, R.drawable.tutorial_picture_4),
    PAGE_E(R.string.tutorial_page_e_title, R.string.tutorial_page_e_description, R.drawable.tutorial_picture_5)
}
