package pellevan.saykit.common

internal class SdkInfoImpl(
    dependencies: SdkInfo.Dependencies,
) : SdkInfo, SdkInfo.Dependencies by dependencies {
    override val code: Int
        get() = manifestParameters.version

    // The code packs two decimal digits each for minor and patch, e.g. 10203 reads as 1.2.3.
    override val name: String
        get() = "${code / 10000}.${code / 100 % 100}.${code % 100}"
}
