/*
 * Reads the device's make, model and Android release, its memory and its screen. device is built
 * once when the object is made, while calculateRam and calculateScreen ask the system on each
 * call.
 */
package pellevan.shared.platform

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/**
 * The device, its memory and its screen. Memory and screen are measured anew on each call.
 */
interface SystemInfo {
    val device: Device

    fun calculateRam(): Ram

    fun calculateScreen(): Screen

    class Device(val manufacturer: String, val model: String, val os: String)

    /**
     * Bytes.
     */
    class Ram(val free: Long, val total: Long)

    /**
     * Pixels, and dots per inch.
     */
    class Screen(val width: Int, val height: Int, val dpi: Int)

    interface Dependencies {
        val context: Context
    }
}

fun SystemInfo(dependencies: SystemInfo.Dependencies): SystemInfo = object : SystemInfo, SystemInfo.Dependencies by dependencies {
    // Read once here; the Build values do not change while the process runs.
    override val device = SystemInfo.Device(
        manufacturer = Build.MANUFACTURER.orEmpty(),
        model = Build.MODEL.orEmpty(),
        // For example "Android 14".
        os = "Android ${Build.VERSION.RELEASE.orEmpty()}".trim(),
    )

    override fun calculateRam(): SystemInfo.Ram {
        val memoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        // Both values come from the one MemoryInfo filled just above, in bytes.
        return SystemInfo.Ram(free = memoryInfo.availMem, total = memoryInfo.totalMem)
    }

    override fun calculateScreen(): SystemInfo.Screen {
        // Uses the given context's current metrics, so the sizes are read again whenever
        // calculateScreen is called.
        val displayMetrics = context.resources.displayMetrics
        return SystemInfo.Screen(
            width = displayMetrics.widthPixels,
            height = displayMetrics.heightPixels,
            dpi = displayMetrics.densityDpi,
        )
    }
}
