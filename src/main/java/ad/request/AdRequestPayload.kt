/*
 * Builds both halves of an ad call from a request, a load context and remote config.
 * buildQueryString turns buildSiteParams into the URL, and buildParams makes the map that is
 * posted as the body. Both maps start from the config's extra parameters and then put fixed keys,
 * so a fixed key replaces any configured entry of the same name. Each call builds a fresh map and
 * returns a read-only copy, so no state is shared between calls and they can run in any order.
 */
package ad.request

import adcontext.AdLoadContext
import net.ixrino.NetworkTypes
import encoding.UrlEncoder
import maps.filterToStringMap
import org.json.JSONArray
import remoteconfig.RemoteConfig

class AdRequestPayload(
    private val adRequestInfo: AdRequestInfo,
    private val contextInfo: AdLoadContext,
    private val remoteConfig: RemoteConfig,
) : AnalyticsService {

    companion object

    override fun buildParams(): Map<String, Any> {
        return LinkedHashMap<String, Any>().apply {
            // Config body parameters go in first so that any same-named key put below overwrites
            // the configured value.
            remoteConfig.adCallConfig.extraParameters?.bodyParameters?.let { putAll(it) }

            put("appname", contextInfo.appInfo.name)
            put("bundleid", contextInfo.appInfo.bundleId)
            put("sdkversionid", contextInfo.sdkInfo.versionId)
            put("platform", contextInfo.sdkInfo.platform)
            put("version", contextInfo.sdkInfo.version)
            put("rev", contextInfo.sdkInfo.revision)
            put("csdkrev", contextInfo.coreSdkInfo.revision)
            // Only the Wi-Fi connection type maps to "wifi"; every other value is reported as
            // "cell".
            put(
                "connexion",
                if (contextInfo.connectionType == NetworkTypes.ConnectionType.NETWORK_CONNECTION_TYPE_WIFI) {
                    "wifi"
                } else {
                    "cell"
                },
            )
            put("language", contextInfo.localeInfo.language)
            // The flag is inverted, so limit-ad-tracking enabled is sent as tracking=false.
            put(
                "tracking",
                !contextInfo.privacyInfo.isLimitAdTrackingEnabled,
            )

            contextInfo.privacyInfo.gppData?.let { gppData ->
                put(
                    "gpp",
                    gppData.gppString,
                )
                put(
                    "gpp_sid",
                    gppData.sectionIds,
                )
            }

            // uid and ifa are sent only with consent, and each one only when it is non-null.
            if (contextInfo.privacyInfo.hasConsent) {
                contextInfo.privacyInfo.uid?.let {
                    put("uid", it)
                }

                contextInfo.privacyInfo.advertisingId?.let {
                    put("ifa", it)
                }
            }

            adRequestInfo.adPlacement.sdaItems?.let {
                // Items whose toJsonValue returns null are dropped; if none remain, the key is
                // left out rather than sent as an empty array.
                val sda = it.mapNotNull { networkId -> networkId.toJsonValue() }
                if (sda.isNotEmpty()) {
                    put("sda", JSONArray(sda))
                }
            }

            adRequestInfo.adPlacement.sdcItems?.let {
                val sdc = it.mapNotNull { coppa -> coppa.toJsonValue() }
                if (sdc.isNotEmpty()) {
                    put("sdc", JSONArray(sdc))
                }
            }

            // Coordinates are sent as numbers, and only when a location was supplied.
            adRequestInfo.location?.let {
                put(
                    "longitude",
                    it.longitude,
                )
                put(
                    "latitude",
                    it.latitude,
                )
            }
        }.toMap()
    }

    /**
     * Returns baseUrl + "/ac?" followed by key=value pairs in sorted key order, with only the
     * values URL-encoded; for example siteid=1 and fmtid=2 give ".../ac?fmtid=2&siteid=1".
     */
    override fun buildQueryString(): String {
        val siteUrl = remoteConfig.adCallConfig.baseUrl
        val queryString = buildString {
            append(siteUrl)
            append("/ac?")

            val siteParams = buildSiteParams()
            // Parameters are appended in key order
            siteParams.keys.sorted().forEach { key ->
                siteParams[key]?.let { value ->
                    append(key)
                    append("=")
                    append(UrlEncoder.encode(value))
                    append("&")
                }
            }
        }
        // buildSiteParams always adds several keys, so the last character here is always the
        // trailing '&', which this removes.
        return queryString.substring(0, queryString.length - 1)
    }

    fun buildSiteParams(): Map<String, String> {
        return LinkedHashMap<String, String>().apply {
            // Configured query parameters go through filterToStringMap before the fixed keys
            // below, which overwrite any that clash.
            remoteConfig.adCallConfig.extraParameters?.queryParameters?.let { putAll(filterToStringMap(it)) }
            put("siteid", adRequestInfo.adPlacement.siteId.toString())
            put("pgid", adRequestInfo.adPlacement.pageId.toString())
            put("fmtid", adRequestInfo.adPlacement.formatId.toString())
            // A null targeting is treated as empty, so tgt is always sent.
            val targeting = adRequestInfo.adPlacement.targeting ?: ""
            adRequestInfo.adPlacement.supplyChain?.let {
                put("schain", it)
            }
            // Without consent, "consent=rejected" is appended after a ';' only if targeting is
            // non-empty, e.g. "a=1" becomes "a=1;consent=rejected" and "" becomes
            // "consent=rejected"; with consent the targeting is sent unchanged.
            put(
                "tgt",
                if (!contextInfo.privacyInfo.hasConsent) {
                    "${targeting}${if (targeting.isNotEmpty()) ";" else ""}consent=rejected"
                } else {
                    targeting
                },
            )
            put("visit", "M")
            put("tmstp", adRequestInfo.timestamp)
            put(
                "vct",
                "4",
            )
            put("vrn", contextInfo.sdkInfo.version)
            // The TCF and CCPA strings are added only when they are present.
            contextInfo.privacyInfo.tcfString?.let { put("gdpr_consent", it.consentString) }
            contextInfo.privacyInfo.ccpaString?.let {
                put("us_privacy", it.privacyString)
            }

            val currency = adRequestInfo.currency
            // When a currency is set, sib=1 is sent with it and ccy holds its toString form.
            if (currency != null) {
                put("sib", "1")
                put("ccy", currency.toString())
            }
        }.toMap()
    }
}
