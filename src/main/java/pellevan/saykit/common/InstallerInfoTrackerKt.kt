/*
 * Sends a play_store event that carries the installer package name when one is known.
 */
package pellevan.saykit.common

internal fun InstallerInfoTracker(
    dependencies: InstallerInfoTracker.Dependencies,
): InstallerInfoTracker {
    return object : InstallerInfoTracker,
        InstallerInfoTracker.Dependencies by dependencies {
        override fun track() {
            val packageName = installerInfo.installingPackageName
            // Without a name the event keeps paramInt1 at its default 0 and no string; with one,
            // paramInt1 is 1 and paramString1 holds the package name.
            if (packageName == null) {
                eventsTracker.track(
                    event = "play_store",
                )
            } else {
                eventsTracker.track(
                    event = "play_store",
                    paramInt1 = 1,
                    paramString1 = packageName
                )
            }
        }
    }
}
