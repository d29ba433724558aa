package builder

import android.content.Intent

/** An empty Intent that [block] fills, e.g. with its extras. */
inline fun intent(block: Intent.() -> Unit): Intent = Intent().apply(block)
