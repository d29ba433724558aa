/*
 * Retrofit interface whose one call posts the parameters to the base address itself and emits the
 * decoded answer.
 */
package tv.sync.remoteacr.service

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import tv.sync.remoteacr.asign.AcrData

/** The remote recognition server: the hash and the request's ids are posted to its URL. */
interface RetrofitAcrService {
    @POST(".")
    fun postHash(@Body parameters: RemoteAcrRequestParameters): Observable<AcrData>
}
