/*
 * Emits Unit for every false value and drops true values.
 */
package pellevan.saykit.feature.ad.banner

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

internal fun waitRefresh(flow: Flow<Boolean>) = flow.transform {
    if (!it) emit(Unit)
}
