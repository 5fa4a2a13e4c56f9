/*
 * Builds JSON from the request, signs it into a token, turns the token into a URL, tracks that URL
 * as a support_page event and opens it in Chrome tabs, in that order.
 */
package pellevan.saykit.feature.support_page

internal class SupportPageImpl(dependencies: SupportPage.Dependencies) : SupportPage, SupportPage.Dependencies by dependencies {
    override suspend fun open(requestId: String, extra: String?) {
        logger.logDebug("[SupportPage][open] requestId=$requestId, extra=$extra")
        val json = supportPageJsonFactory.create(requestId, extra)
        val token = jwtSigner.sign(json)
        val url = supportPageUrlFactory.create(token)
        eventsTracker.track("support_page", paramString1 = url)
        chromeTabs.open(url)
    }
}
