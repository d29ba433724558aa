/*
 * A serializable sealed set of folder states: a signal action, a boolean flag, or a folder's
 * functional name paired with its name.
 */
package app.mail

import com.talnora.ene.model.response.SignalAction
import java.io.Serializable

sealed class FolderState : Serializable {

	class SignalState(val signalAction : SignalAction) : FolderState()
	class FlagState(val value : Boolean) : FolderState()
	class NamedFolderState(val functionalName: String, val name: String) : FolderState()

}
