/*
 * Closed set of outcomes for one referrer load. Ok carries the click and install-begin timestamps
 * in seconds and an optional referrer string. ReferrerDetailsError wraps the exception thrown
 * while reading the details, Unknown keeps an unrecognised setup code, and each remaining class
 * marks one kind of setup failure.
 */
package pellevan.saykit.feature.install_referrer

public sealed interface InstallReferrerResult {
  /**
   * These are plain classes rather than data classes, so equality is by identity and results are
   * told apart with is checks, as the manager does.
   */
  public class Ok(
    public val installBeginTimestampSeconds: Long,
    public val referrerClickTimestampSeconds: Long,
    public val installReferrer: String?,
  ) : InstallReferrerResult {
    /**
     * Explicit toString output is what appears in the manager's debug logs, which interpolate the
     * result.
     */
    override fun toString(): String =
      "InstallReferrerResult.Ok(installBeginTimestampSeconds=$installBeginTimestampSeconds, " +
        "referrerClickTimestampSeconds=$referrerClickTimestampSeconds, installReferrer=$installReferrer)"
  }

  /**
   * Classes without data still get fresh instances per load, which is harmless because only their
   * type is inspected.
   */
  public class DeveloperError : InstallReferrerResult {
    override fun toString(): String = "InstallReferrerResult.DeveloperError"
  }

  public class FeatureNotSupported : InstallReferrerResult {
    override fun toString(): String = "InstallReferrerResult.FeatureNotSupported"
  }

  public class PermissionError : InstallReferrerResult {
    override fun toString(): String = "InstallReferrerResult.PermissionError"
  }

  public class ReferrerDetailsError(public val throwable: Throwable) : InstallReferrerResult {
    override fun toString(): String = "InstallReferrerResult.ReferrerDetailsError(throwable=$throwable)"
  }

  public class ServiceDisconnected : InstallReferrerResult {
    override fun toString(): String = "InstallReferrerResult.ServiceDisconnected"
  }

  public class ServiceUnavailable : InstallReferrerResult {
    override fun toString(): String = "InstallReferrerResult.ServiceUnavailable"
  }

  /**
   * The code is the raw setup response code that matched no known constant.
   */
  public class Unknown(public val code: Int) : InstallReferrerResult {
    override fun toString(): String = "InstallReferrerResult.Unknown(code=$code)"
  }
}
