/*
 * Hosts the home fragment layout edge to edge, and does nothing else beyond setting its content
 * view.
 */
package com.talnora.ene.activity

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.talnora.ene.R

class MailListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContentView(R.layout.activity_home_fragment)
    }
}
