package pellevan.saypromo

import pellevan.saypromo.core.LoadCallback

/**
 * One ad of a place, made by SayPromo.createAd.
 */
interface SayPromoAd {

    /**
     * Asks the ad server for an ad of the place, or decodes the bid response the ad was made with
     * instead, and hands the answer with the callback to the ad loader. False when the loader still
     * holds an earlier load; a failed request or an answer that is no ad throws.
     */
    suspend fun load(callback: LoadCallback): Boolean
}
