/*
 * Holds either one store link, or an app link together with a browser link.
 */
package pellevan.saykit.model

internal sealed interface StoreDeepLink {
    class App(
        val link: String,
    ) : StoreDeepLink

    class AppAndBrowser(
        val appLink: String,
        val browserLink: String,
    ) : StoreDeepLink
}
