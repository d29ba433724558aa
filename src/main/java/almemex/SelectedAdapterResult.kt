package almemex

import model.Ad
import model.BaseAd

/**
 * Container for the result of a successful call to [AdapterSelector.selectAdapter].
 *
 * @param selectedAdapter The adapter that was selected for rendering of the ad.
 * @param selectedAd The Ad information for rendering.
 * @param selectedBaseAd The BaseAd information for the ad.
 */
internal class SelectedAdapterResult(
    val selectedAdapter: BaseFragment,
    val selectedAd: Ad,
    val selectedBaseAd: BaseAd,
)
