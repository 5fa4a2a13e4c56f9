package pellevan.shared.ok_http

import android.content.Context
import android.util.Log

/**
 * Asks Google Play services, where the app ships its Cronet installer, to install its Cronet
 * provider. The request runs at most once per process; without the installer nothing happens and
 * the caller finds no such provider.
 */
class CronetProviderInstaller(private val context: Context) {

    fun installIfNeeded() {
        synchronized(CronetProviderInstaller::class.java) {
            if (requested) return
            requested = true
        }
        try {
            // Looked up by name, so the app needs the installer only when it wants the provider.
            Class.forName(INSTALLER_CLASS)
                .getMethod("installProvider", Context::class.java)
                .invoke(null, context)
        } catch (e: ClassNotFoundException) {
            Log.d(TAG, "[installIfNeeded] no installer")
        } catch (t: Throwable) {
            Log.w(TAG, "[installIfNeeded]", t)
        }
    }

    private companion object {
        const val TAG = "CronetProviderInstaller"
        const val INSTALLER_CLASS = "com.google.android.gms.net.CronetProviderInstaller"

        var requested = false
    }
}
