/*
 * Ties a call handler to the one service it exposes.
 */
package calls

import zipline.bridge.Service

/** Handles the calls to one service; the registry closes that service when it closes. */
interface CallHandler {
    fun service(): Service
}
