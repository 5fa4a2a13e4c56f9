/*
 * Reads a bundled asset by name through the context's asset manager and decodes it as a UTF-8
 * string via an Okio source.
 */
package pellevan.saykit.common

import java.io.IOException
import okio.source
import pellevan.saykit.util.readUtf8StringSafety

internal fun Assets(
    dependencies: Assets.Dependencies
): Assets = object :
    Assets,
    Assets.Dependencies by dependencies {

    @Throws(IOException::class)
    override fun read(name: String): String? =
        context.assets.open(name).source().readUtf8StringSafety()
}
