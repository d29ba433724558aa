/*
 * Fetches sync data for one app id over HTTP through Retrofit, with Gson decoding responses and
 * RxJava running each request. Each public method follows the same path: call the matching
 * Retrofit endpoint, run it on the syncResources executor, then report a ServiceResponse to the
 * optional callback, with success and data or failure and an error message. All requests share the
 * appid query parameters and one CompositeDisposable.
 */
package tv.sync.syncdisplay.service.sync

import com.google.gson.GsonBuilder
import io.reactivex.disposables.CompositeDisposable
import tv.sync.syncdisplay.service.ServiceExecutors
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import io.reactivex.schedulers.Schedulers
import tv.sync.syncdisplay.service.RequestParametersBuilder
import tv.sync.syncdisplay.service.ServiceCallback
import tv.sync.syncdisplay.service.ServiceResponse
import tv.sync.syncdisplay.service.sync.audiotracks.Audiotracks
import tv.sync.syncdisplay.service.sync.campaigns.Campaigns
import tv.sync.syncdisplay.service.sync.definitions.Definitions
import tv.sync.syncdisplay.service.sync.definitions.ExternalVars
import tv.sync.syncdisplay.service.sync.definitions.ExternalVarsDeserializer
import tv.sync.syncdisplay.service.sync.settings.Debugs
import tv.sync.syncdisplay.service.sync.settings.DebugsDeserializer
import tv.sync.syncdisplay.service.sync.settings.Settings

class SyncServiceImplV2(appId: String, private val url: String): SyncService {
    /**
     * Every subscription made by the five fetch methods is handed to this shared collection
     * through subscribeTracked.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Built once and reused by every request except getRawResource, which sends no query
     * parameters.
     */
    private val requestParameters: Map<String, String> = RequestParametersBuilder().addParameter("appid", appId).build()
    /**
     * Retrofit rejects a base url that does not end in a slash, so a bad url makes the constructor
     * throw. The two registered adapters replace reflective Gson decoding wherever Debugs or
     * ExternalVars appear in a response.
     */
    private val retrofitService: SyncRetrofitServiceV2 = Retrofit.Builder()
            .baseUrl(url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                    .registerTypeAdapter(Debugs::class.java, DebugsDeserializer())
                    .registerTypeAdapter(ExternalVars::class.java, ExternalVarsDeserializer())
                    .create()))
            .build()
            .create(SyncRetrofitServiceV2::class.java)

    override fun getAudiotracks(callback: ServiceCallback<Audiotracks>?) {
        // With no observeOn, the callback runs on a syncResources executor thread rather than the
        // caller's. A null callback means the result is dropped. On failure only the error message
        // is passed on, and it may be null.
        retrofitService.getAudiotracks(requestParameters)
                .subscribeOn(Schedulers.from(ServiceExecutors.syncResources))
                .subscribeTracked(disposables, { audiotracks ->
                    callback?.onServiceResponse(ServiceResponse(true, audiotracks))
                }, { error ->
                    callback?.onServiceResponse(ServiceResponse(false, null, error?.message))
                })
    }

    override fun getCampaigns(callback: ServiceCallback<Campaigns>?) {
        // Follows the same pattern as getAudiotracks.
        retrofitService.getCampaigns(requestParameters)
                .subscribeOn(Schedulers.from(ServiceExecutors.syncResources))
                .subscribeTracked(disposables, { campaigns ->
                    callback?.onServiceResponse(ServiceResponse(true, campaigns))
                }, { error ->
                    callback?.onServiceResponse(ServiceResponse(false, null, error?.message))
                })
    }

    override fun getDefinitions(url: String, callback: ServiceCallback<Definitions>?) {
        // The url parameter shadows the base url property, so the request goes to the address
        // passed for this call.
        retrofitService.getDefinitions(url, requestParameters)
                .subscribeOn(Schedulers.from(ServiceExecutors.syncResources))
                .subscribeTracked(disposables, { definitions ->
                    callback?.onServiceResponse(ServiceResponse(true, definitions))
                }, { error ->
                    callback?.onServiceResponse(ServiceResponse(false, null, error?.message))
                })
    }

    override fun getRawResource(url: String, callback: ServiceCallback<ByteArray>?) {
        // The whole body is read into memory as a byte array, and the shared appid parameters are
        // not sent.
        retrofitService.getRawResource(url)
                .subscribeOn(Schedulers.from(ServiceExecutors.syncResources))
                .subscribeTracked(disposables, { responseBody ->
                    callback?.onServiceResponse(ServiceResponse(true, responseBody?.bytes()))
                }, { error ->
                    callback?.onServiceResponse(ServiceResponse(false, null, error?.message))
                })
    }

    override fun getSettings(callback: ServiceCallback<Settings>?) {
        // Follows the same pattern as getAudiotracks.
        retrofitService.getSettings(requestParameters)
                .subscribeOn(Schedulers.from(ServiceExecutors.syncResources))
                .subscribeTracked(disposables, { settings ->
                    callback?.onServiceResponse(ServiceResponse(true, settings))
                }, { error ->
                    callback?.onServiceResponse(ServiceResponse(false, null, error?.message))
                })
    }
}
