package pellevan.saykit.common

import android.content.pm.PackageManager

private const val KEY_VERSION = "pellevan.saykit.version"

/**
 * Reads the version from the app's manifest meta-data once, when first asked. A missing key or
 * unreadable manifest gives 0.
 */
internal class ManifestParametersImpl(
    dependencies: ManifestParameters.Dependencies,
) : ManifestParameters, ManifestParameters.Dependencies by dependencies {

    override val version: Int by lazy {
        try {
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData
                ?.getInt(KEY_VERSION, 0) ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }
}
