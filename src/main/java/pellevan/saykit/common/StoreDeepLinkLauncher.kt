/*
 * Opens a store deep link through the external browser. For links that carry a browser fallback,
 * it turns to chromeTabs when that first attempt fails.
 */
package pellevan.saykit.common

import pellevan.saykit.feature.chrome_tabs.ChromeTabs
import pellevan.saykit.model.StoreDeepLink
import pellevan.saykit.ui.ExternalBrowser

internal interface StoreDeepLinkLauncher {
    suspend fun open(storeDeepLink: StoreDeepLink)

    interface Dependencies {
        val chromeTabs: ChromeTabs
        val externalBrowser: ExternalBrowser
    }
}

internal fun StoreDeepLinkLauncher(dependencies: StoreDeepLinkLauncher.Dependencies): StoreDeepLinkLauncher =
    object : StoreDeepLinkLauncher, StoreDeepLinkLauncher.Dependencies by dependencies {
        override suspend fun open(storeDeepLink: StoreDeepLink) {
            when (storeDeepLink) {
                is StoreDeepLink.App -> {
                    // This variant has only one link, so a failed open leads to no fallback.
                    externalBrowser.open(storeDeepLink.link)
                }
                is StoreDeepLink.AppAndBrowser -> {
                    // The Boolean returned by externalBrowser.open picks the path: true ends here,
                    // and false falls through to opening the https link in chromeTabs.
                    if (externalBrowser.open(storeDeepLink.appLink)) {
                        return
                    }
                    chromeTabs.open(storeDeepLink.browserLink)
                }
            }
        }
    }
