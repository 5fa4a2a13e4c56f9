/*
 * Connects an InstallReferrerClient, suspends until the setup listener reports, and maps the
 * reported code to an InstallReferrerResult. The referrer details are read only for an OK code.
 * The client connection is ended once a result is built, when reading the details throws, or when
 * the suspended wait is cancelled.
 */
package pellevan.saykit.feature.install_referrer

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

import kotlinx.coroutines.suspendCancellableCoroutine

import pellevan.saykit.util.safeSuccess
import pellevan.shared.util.trimOrNullIfBlank

/**
 * Delegating Dependencies to the passed object lets context be read directly in load.
 */
public class InstallReferrerLoaderImpl(
  private val dependencies: InstallReferrerLoader.Dependencies,
) : InstallReferrerLoader,
  InstallReferrerLoader.Dependencies by dependencies {

  public override suspend fun load(): InstallReferrerResult {
    val client = InstallReferrerClient.newBuilder(context).build()

    // Resumes with the setup response code, or with -1 if the service reports a disconnect first.
    val setupResponseCode = suspendCancellableCoroutine { continuation ->
      val listener = object : InstallReferrerStateListener {
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
          continuation.safeSuccess(responseCode)
        }

        // -1 marks a disconnect reported instead of a setup result
        override fun onInstallReferrerServiceDisconnected() {
          continuation.safeSuccess(-1)
        }
      }
      // A cancelled wait ends the connection, as no outcome below will.
      continuation.invokeOnCancellation { client.endConnection() }
      client.startConnection(listener)
    }

    // Each known setup code maps to its own result type, so the manager can label errors without
    // looking at raw codes.
    return when (setupResponseCode) {
      InstallReferrerClient.InstallReferrerResponse.OK -> {
        // Reading the details can throw even after a successful setup.
        val details = try {
          client.installReferrer
        } catch (throwable: Throwable) {
          // This return leaves load directly and skips the also below, so the connection has to be
          // ended here as well.
          return InstallReferrerResult.ReferrerDetailsError(throwable).also {
            client.endConnection()
          }
        }

        InstallReferrerResult.Ok(
          installBeginTimestampSeconds = details.installBeginTimestampSeconds,
          referrerClickTimestampSeconds = details.referrerClickTimestampSeconds,
          installReferrer = details.installReferrer.trimOrNullIfBlank(),
        )
      }
      -1 -> InstallReferrerResult.ServiceDisconnected()
      InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> InstallReferrerResult.DeveloperError()
      InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> InstallReferrerResult.FeatureNotSupported()
      InstallReferrerClient.InstallReferrerResponse.PERMISSION_ERROR -> InstallReferrerResult.PermissionError()
      InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> InstallReferrerResult.ServiceUnavailable()
      else -> InstallReferrerResult.Unknown(setupResponseCode)
    }.also {
      client.endConnection()
    }
  }
}
