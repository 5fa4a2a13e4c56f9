/*
 * Reports free and total RAM in whole megabytes, calling systemInfo.calculateRam() again on every
 * property read.
 */
package pellevan.saykit.common

import pellevan.shared.platform.SystemInfo

/**
 * The divisor is 1024 * 1024; toInt truncates the quotient, so 1,572,864 gives 1.
 */
private const val MB = 1048576

internal interface MemoryInfo {

    val free: Int

    val total: Int

    interface Dependencies {
        val systemInfo: SystemInfo
    }
}

internal fun MemoryInfo(
    dependencies: MemoryInfo.Dependencies,
): MemoryInfo = object : MemoryInfo, MemoryInfo.Dependencies by dependencies {

    override val free: Int
        get() = (systemInfo.calculateRam().free / MB).toInt()

    override val total: Int
        get() = (systemInfo.calculateRam().total / MB).toInt()
}
