package pellevan.saykit.common

internal class FirstStartImpl(
    dependencies: FirstStart.Dependencies,
) : FirstStart, FirstStart.Dependencies by dependencies {
    // Read once when built; the stored flag is cleared at once, so only the first launch reads true.
    private val isFirstStart: Boolean = storage.firstStart.also { storage.firstStart = false }

    override fun getValue() = isFirstStart
}
