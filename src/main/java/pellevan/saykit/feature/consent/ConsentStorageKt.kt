package pellevan.saykit.feature.consent

private const val DEFAULT_TIMESTAMP = 1584621000

/**
 * Factory that returns ConsentStorageImpl behind the ConsentStorage interface.
 */
internal fun ConsentStorage(
    dependencies: ConsentStorage.Dependencies
): ConsentStorage {
    return ConsentStorageImpl(dependencies)
}
