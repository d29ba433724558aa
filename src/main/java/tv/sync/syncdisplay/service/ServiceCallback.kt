/*
 * Generic callback that receives a request's response, which may be null.
 */
package tv.sync.syncdisplay.service

/** Gets the answer of a sync service request. */
interface ServiceCallback<T> {
    fun onServiceResponse(serviceResponse: ServiceResponse<T>?)
}
