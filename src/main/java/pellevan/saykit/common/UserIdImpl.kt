package pellevan.saykit.common

internal class UserIdImpl(
    dependencies: UserId.Dependencies,
) : UserId, UserId.Dependencies by dependencies {
    // The player id, once known, names the user in both Firebase services; until then the device
    // id does.
    override fun update() {
        val id = playerId.value ?: deviceId.value
        logger.logDebug("[UserId][update] id=$id")
        firebaseAnalyticsWrapper.setUserId(id)
        firebaseCrashlyticsWrapper.setUserId(id)
    }
}
