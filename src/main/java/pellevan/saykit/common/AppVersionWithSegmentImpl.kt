package pellevan.saykit.common

internal class AppVersionWithSegmentImpl(
    dependencies: AppVersionWithSegment.Dependencies,
) : AppVersionWithSegment, AppVersionWithSegment.Dependencies by dependencies {
    // Read on every access: segment 3 on version 1.2 gives 1.2.3; zero or below gives the plain
    // version name.
    override val value: String
        get() {
            val segment = remoteConfigManager.remoteConfig.runtime.segment
            return if (segment > 0) "${appInfo.version.name}.$segment" else appInfo.version.name
        }
}
