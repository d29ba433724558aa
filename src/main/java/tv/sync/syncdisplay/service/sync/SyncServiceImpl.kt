/*
 * A Retrofit-backed SyncService. init sets up Gson with custom deserializers for Debugs and
 * ExternalVars, and sets up Retrofit with the base URL, the RxJava2 call adapter and the Gson
 * converter. Each fetch subscribes on the ServiceExecutors.syncResources executor and hands
 * disposables to subscribeTracked along with a success handler and an error handler. A success is
 * wrapped as ServiceResponse(true, value), and a failure as ServiceResponse(false, null, message).
 * Nothing here adds observeOn, so no step in this class moves the callbacks to another thread.
 */
package tv.sync.syncdisplay.service.sync

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import tv.sync.syncdisplay.service.ServiceExecutors

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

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

class SyncServiceImpl(
        private val appId: String,
        private val url: String
) : SyncService {

    private val retrofitService: SyncRetrofitService
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Built once when the object is created and reused for every settings, campaigns and audio
     * tracks request, so later changes are not picked up.
     */
    private val requestParameters: Map<String, String> =
            RequestParametersBuilder().build()

    init {
        // These deserializers apply wherever a Debugs or ExternalVars value appears in a parsed
        // body.
        val gson: Gson = GsonBuilder()
                .registerTypeAdapter(Debugs::class.java, DebugsDeserializer())
                .registerTypeAdapter(ExternalVars::class.java, ExternalVarsDeserializer())
                .create()
        val retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        retrofitService = retrofit.create(SyncRetrofitService::class.java)
    }

    override fun getSettings(callback: ServiceCallback<Settings>?) {
        // Each call wraps the same shared executor in a new Scheduler.
        this.retrofitService.getSettings(appId, requestParameters)
                .subscribeOn(Schedulers.from(ServiceExecutors.syncResources))
                .subscribeTracked(disposables, {
                    callback?.onServiceResponse(ServiceResponse(true, it))
                }, {
                    // Throwable.message can be null, so a failure response may carry no message.
                    callback?.onServiceResponse(ServiceResponse(false, null, it.message))
                })
    }

    override fun getCampaigns(callback: ServiceCallback<Campaigns>?) {
        this.retrofitService.getCampaigns(appId, requestParameters)
                .subscribeOn(Schedulers.from(ServiceExecutors.syncResources))
                .subscribeTracked(disposables, {
                    callback?.onServiceResponse(ServiceResponse(true, it))
                }, {
                    callback?.onServiceResponse(ServiceResponse(false, null, it.message))
                })
    }

    /**
     * This url is the full address of the request and shadows the constructor's base url.
     */
    override fun getDefinitions(url: String, callback: ServiceCallback<Definitions>?) {
        this.retrofitService.getDefinitions(url)
                .subscribeOn(Schedulers.from(ServiceExecutors.syncResources))
                .subscribeTracked(disposables, {
                    callback?.onServiceResponse(ServiceResponse(true, it))
                }, {
                    callback?.onServiceResponse(ServiceResponse(false, null, it.message))
                })
    }

    override fun getRawResource(
            url: String, serviceCallback: ServiceCallback<ByteArray>?
    ) {
        this.retrofitService.getRawResource(url)
                .subscribeOn(Schedulers.from(ServiceExecutors.syncResources))
                .subscribeTracked(disposables, {
                    // bytes() reads the whole body into memory and closes it.
                    serviceCallback?.onServiceResponse(ServiceResponse(true, it?.bytes()))
                }, {
                    serviceCallback?.onServiceResponse(ServiceResponse(false, null, it.message))
                })
    }

    override fun getAudiotracks(callback: ServiceCallback<Audiotracks>?) {
        this.retrofitService.getAudiotracks(appId, requestParameters)
                .subscribeOn(Schedulers.from(ServiceExecutors.syncResources))
                .subscribeTracked(disposables, {
                    callback?.onServiceResponse(ServiceResponse(true, it))
                }, {
                    callback?.onServiceResponse(ServiceResponse(false, null, it.message))
                })
    }
}
