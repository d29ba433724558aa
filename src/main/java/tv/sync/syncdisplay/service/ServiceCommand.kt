/*
 * Command object that wraps one request, started by executeCommand.
 */
package tv.sync.syncdisplay.service

/** One request to the sync service, run when executed. */
interface ServiceCommand {
    fun executeCommand()
}
