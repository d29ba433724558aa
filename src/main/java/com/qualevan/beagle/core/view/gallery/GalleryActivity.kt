/*
 * Hosts the gallery screen. On every resume it hands itself to a GalleryViewModel that is created
 * on first use. On back press it lets the view model handle the event while keepCloseOnLeaving is
 * true, and otherwise falls back to the default back handling.
 */
package com.qualevan.beagle.core.view.gallery

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.qualevan.beagle.core.R
import com.qualevan.beagle.core.util.Failures
import com.qualevan.beagle.core.util.dimension

/**
 * An Activity containing the Gallery feature.
 */
internal class GalleryActivity : AppCompatActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so this depends on being first read from one
     * thread, as the Activity lifecycle callbacks are.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(GalleryViewModel::class.java)
    }
    private val contentPadding by lazy { dimension(R.dimen.beagle_content_padding) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Never returns normally
        Failures.fail()
    }

    override fun onResume() {
        super.onResume()
        attachToViewModel()
    }

    fun attachToViewModel() {
        viewModel.attachToView(this)
    }

    override fun onBackPressed() {
        // Comparing with true treats a null value the same as false, so the default back behaviour
        // runs.
        if (viewModel.keepCloseOnLeaving.value == true) {
            viewModel.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
