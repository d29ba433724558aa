package app.utils

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.lifecycleScope
import com.talnora.ene.activity.BaseActivity
import com.talnora.ene.fragment.BaseNavFragment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs a [block] of code after a given [delayMillis] using a coroutine.
 *
 * If the [delayMillis] is 0, the [block] is called by skipping the delay.
 *
 * @param delayMillis Delay in milliseconds before [block] is called.
 * @param dispatcher Dispatcher used by the coroutine launched for this block.
 * @param block Function to call when [delayMillis] elapses.
 */
fun BaseNavFragment.runDelayed(
	delayMillis: Long,
	dispatcher: CoroutineDispatcher = Dispatchers.Main,
	block: () -> Unit
) {
	// The coroutine belongs to the fragment's lifecycleScope, so the block is cancelled and never
	// runs if the fragment is destroyed before the delay ends.
	lifecycleScope.launch(dispatcher) {
		// A delay of zero or less returns at once without suspending.
		delay(delayMillis)
		block()
	}
}

/**
 * Launches the system camera app to capture an image, storing it at [file].
 *
 * The result is delivered to the activity's [onActivityResult] with [requestCode].
 *
 * @param file Output file URI for the captured image.
 * @param requestCode Request code used in [BaseActivity.startActivityForResult].
 */
fun BaseActivity.startImageCapture(file: Uri, requestCode: Int) {
	val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
	// With EXTRA_OUTPUT the camera writes the full image to this URI rather than returning a
	// thumbnail in the result data.
	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file)
	startActivityForResult(cameraIntent, requestCode)
}

/**
 * Opens a file chooser to select one or more files.
 *
 * The selection result is delivered to [onActivityResult] with the same [requestCode].
 * Only local, openable files of any type are allowed.
 *
 * @param requestCode Request code used in [BaseActivity.startActivityForResult].
 */
fun BaseActivity.startFileChooser(requestCode: Int) {
	// Wrapping the request in ACTION_CHOOSER makes the system show the app picker each time
	// instead of using a default handler.
	val chooserIntent = Intent(Intent.ACTION_CHOOSER)
	
	val intent = Intent(Intent.ACTION_GET_CONTENT)
		.addCategory(Intent.CATEGORY_OPENABLE)
		.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
		.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
		.setType("*/*")
	
	// EXTRA_INTENT carries the GET_CONTENT request that the chooser offers to the apps it lists.
	chooserIntent.putExtra(Intent.EXTRA_INTENT, intent)
	startActivityForResult(chooserIntent, requestCode)
}
