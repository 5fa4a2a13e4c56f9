/*
 * Returns the country code last passed to update, or else the country of the device's configured
 * locale. Both values pass through trimOrNullIfBlank.
 */
package pellevan.saykit.common

import pellevan.shared.util.trimOrNullIfBlank

fun CountryCode(dependencies: CountryCode.Dependencies): CountryCode = object : CountryCode, CountryCode.Dependencies by dependencies {
    private var countryCode: String? = null

    override val value: String?
        get() = countryCode ?: getFromResources()

    private fun getFromResources(): String? {
        val configuration = context.resources.configuration
        val locales = configuration.locales
        // Uses the first entry of the locale list when it has one, and otherwise the deprecated
        // single locale.
        return if (!locales.isEmpty) {
            locales[0].country.trimOrNullIfBlank()
        } else {
            @Suppress("DEPRECATION")
            configuration.locale.country.trimOrNullIfBlank()
        }
    }

    override fun update(value: String?) {
        // A null result here makes value fall back to the locale again.
        countryCode = value.trimOrNullIfBlank()
    }
}
