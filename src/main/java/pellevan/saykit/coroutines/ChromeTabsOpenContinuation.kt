package pellevan.saykit.coroutines

import pellevan.saykit.feature.chrome_tabs.ChromeTabsImpl

internal class ChromeTabsOpenContinuation(
    private val chromeTabs: ChromeTabsImpl
) {
    suspend operator fun invoke() {
        // Passes null as the only argument; this continuation carries no value of its own.
        chromeTabs.open(null)
    }
}
