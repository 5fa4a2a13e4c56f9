/*
 * Declares a suspending loader that yields an InstallReferrerResult, plus a factory that builds
 * the implementation from a dependency set carrying an Android Context.
 */
package pellevan.saykit.feature.install_referrer

import android.content.Context

public interface InstallReferrerLoader {
  public suspend fun load(): InstallReferrerResult

  public interface Dependencies {
    public val context: Context
  }
}

public fun InstallReferrerLoader(
  dependencies: InstallReferrerLoader.Dependencies,
): InstallReferrerLoader = InstallReferrerLoaderImpl(dependencies)
