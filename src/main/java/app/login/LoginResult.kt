/*
 * Callers branch on these three cases with an exhaustive when.
 */
package app.login

/**
 * Outcome of registering or unregistering an account for push notifications. FirebaseError: no push
 * id could be had from the device.
 */
sealed class LoginResult {

    class Success(val pushId: String) : LoginResult()

    /**
     * Holds whichever exception the attempt raised.
     */
    class Failure(val exception: Exception) : LoginResult()

    object FirebaseError : LoginResult()
}
