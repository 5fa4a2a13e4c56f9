/*
 * Exposes an SDK version code and name built from manifest parameters by SdkInfoImpl.
 */
package pellevan.saykit.common

internal interface SdkInfo {

    val code: Int

    val name: String

    interface Dependencies {
        val manifestParameters: ManifestParameters
    }
}

internal fun SdkInfo(
    dependencies: SdkInfo.Dependencies,
): SdkInfo = SdkInfoImpl(dependencies)
