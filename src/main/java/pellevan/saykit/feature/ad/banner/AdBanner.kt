/*
 * Describes a loaded banner: its ad, view, click and revenue streams, and teardown.
 */
package pellevan.saykit.feature.ad.banner

import android.view.View
import com.applovin.mediation.MaxAd
import kotlinx.coroutines.flow.Flow

interface AdBanner {
    val type: String
    val ad: MaxAd
    val view: View
    val clicks: Flow<MaxAd>
    val revenuePaid: Flow<MaxAd>

    fun destroy()
}
