/*
 * Declares the support-page entry point: open takes a request id and optional extra text, and
 * Dependencies lists the collaborators that SupportPageImpl delegates to.
 */
package pellevan.saykit.feature.support_page

import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.JwtSigner
import pellevan.saykit.feature.chrome_tabs.ChromeTabs
import pellevan.saykit.platform.Logger

internal interface SupportPage {
    interface Dependencies {
        val chromeTabs: ChromeTabs
        val eventsTracker: EventsTracker
        val jwtSigner: JwtSigner
        val logger: Logger
        val supportPageJsonFactory: SupportPageJsonFactory
        val supportPageUrlFactory: SupportPageUrlFactory
    }

    suspend fun open(requestId: String, extra: String?)
}
