/*
 * Carries one ad request's placement and optional inputs, stamping the creation time as epoch
 * milliseconds in a string by default.
 */
package ad.request

import adcontext.AdPlacement
import adextra.AdExtra
import android.location.Location
import currency.Currency

class AdRequestInfo(
    val adPlacement: AdPlacement,
    val extra: AdExtra?,
    val location: Location? = null,
    val currency: Currency? = null,
    val timestamp: String = System.currentTimeMillis().toString(),
)
