/*
 * Lists tutorial pages as enum entries, each carrying string resource ids for the title and
 * description plus a drawable resource id.
 */
package com.talnora.mailanddrive.model

import com.laposte.lapostenet.R

/**
 * This enum defines all pages' content of the tutorial.
 */
enum class TutorialItem(val title: Int, val description: Int, val drawable: Int) {
    /**
     * Ordinals follow declaration order: PAGE_A is 0 and PAGE_E is 4, so values() returns all five
     * pages in this order.
     */
    PAGE_A(R.string.tutorial_page_a_title, R.string.tutorial_page_a_description, R.drawable.tutorial_picture_1),
    PAGE_B(R.string.tutorial_page_b_title, R.string.tutorial_page_b_description, R.drawable.tutorial_picture_2),
    PAGE_C(R.string.tutorial_page_c_title, R.string.tutorial_page_c_description, R.drawable.tutorial_picture_3),
    PAGE_D(R.string.tutorial_page_d_title, R.string.tutorial_page_d_description, R.drawable.tutorial_picture_4),
    PAGE_E(R.string.tutorial_page_e_title, R.string.tutorial_page_e_description, R.drawable.tutorial_picture_5),
}
