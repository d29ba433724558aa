/*
 * Ends the loading and progress indicators on the main dispatcher, then runs the supplied
 * callback; the server error passed in, which may be null, is not read.
 */
package app.attachment

import com.talnora.ene.model.ServerError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadMailFailure(private val sendMailViewModel: SendMailViewModel,
                      private val callback: () -> Unit) {

    suspend fun invokeWithError(error: ServerError?){
        withContext(Dispatchers.Main) {
            sendMailViewModel.loading.set(false)
            sendMailViewModel.progress.set(false)
            callback.invoke()
        }
    }

}
