/*
 * Carries a ServerError as an Exception so that Resource can store it.
 */
package app.mail

import com.talnora.ene.model.ServerError

class ServerErrorException(val error: ServerError) : Exception()
