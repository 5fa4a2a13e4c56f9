/*
 * Builds Play Store links for the running app's own package: a market URI for the store app and an
 * https fallback for browsers.
 */
package pellevan.saykit.common

import pellevan.saykit.model.StoreDeepLink
import pellevan.shared.common.AppInfo

internal interface StoreDeepLinkFactory {
    fun create(): StoreDeepLink

    interface Dependencies {
        val appInfo: AppInfo
    }
}

internal fun StoreDeepLinkFactory(dependencies: StoreDeepLinkFactory.Dependencies): StoreDeepLinkFactory =
    object : StoreDeepLinkFactory, StoreDeepLinkFactory.Dependencies by dependencies {
        // Reads the package name once per call, so both links in the result name the same package.
        override fun create(): StoreDeepLink {
            val packageName = appInfo.packageName
            return StoreDeepLink.AppAndBrowser(
                appLink = "market://details?id=$packageName",
                browserLink = "https://play.google.com/store/apps/details?id=$packageName",
            )
        }
    }
