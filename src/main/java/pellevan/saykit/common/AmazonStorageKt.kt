/*
 * Enables GDPR by writing a fixed string flag into the default shared preferences.
 */
package pellevan.saykit.common

import androidx.core.content.edit

internal fun AmazonStorage(
    dependencies: AmazonStorage.Dependencies
): AmazonStorage = object : AmazonStorage,
    AmazonStorage.Dependencies by dependencies {

    override fun enableGdpr() {
        // The edit extension applies the change asynchronously once the block returns.
        sharedPreferencesDefault.edit {
            putString("aps_gdpr_pub_pref_li", "1")
        }
    }
}
