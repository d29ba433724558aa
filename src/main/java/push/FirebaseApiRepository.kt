/*
 * unsubscribeToTopic runs the blocking logout on Dispatchers.IO, always with rememberMe = false,
 * and returns its LoginResult to the suspending caller.
 */
package push

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import notification.NotificationRepository

/**
 * Takes the device's push id back from an account's notifications, through the app's
 * NotificationRepository.
 */
class FirebaseApiRepository(private val notificationRepository: NotificationRepository) {

    suspend fun unsubscribeToTopic(accessToken: String, pushId: String, login: String) =
        withContext(Dispatchers.IO) {
            notificationRepository.logout(accessToken, false, login, pushId)
        }
}
