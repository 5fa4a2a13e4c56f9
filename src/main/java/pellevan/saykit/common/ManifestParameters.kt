/*
 * Declares an integer version taken from a Context-backed dependency; the factory hands all work
 * to ManifestParametersImpl.
 */
package pellevan.saykit.common

import android.content.Context

internal interface ManifestParameters {

    val version: Int

    interface Dependencies {
        val context: Context
    }
}

internal fun ManifestParameters(
    dependencies: ManifestParameters.Dependencies,
): ManifestParameters = ManifestParametersImpl(dependencies)
