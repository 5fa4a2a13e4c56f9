/*
 * Exposes persisted player, consent, currency and timing values through one interface, spread
 * across the SayKit SharedPreferences, Unity PlayerPrefs and the domain Storage object. Properties
 * with a backing field load their value once when the object is built and then serve that cached
 * copy, writing each assignment through to the store. The other properties read and write the
 * store on every access. Durations are kept in PlayerPrefs integers as whole seconds.
 */
package pellevan.saykit.common

import android.content.SharedPreferences
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import pellevan.saykit.SayKitLanguage
import pellevan.saykit.unity.PlayerPrefs
import pellevan.saykit.util.asBoolean
import pellevan.saykit.util.asInt
import pellevan.saykit.domain.Storage as DomainStorage

internal interface Storage {
    var advertisingId: String?
    var currencyHard: Int
    var currencySoft: Int
    var deviceId: String
    var experimentDeviceId: String?
    var firstStart: Boolean
    var firstStartTime: Duration
    var gdprGranted: Boolean
    var gdprTimestamp: Int
    var installReferrerSent: Boolean
    var language: SayKitLanguage?
    var level: Int
    var playerId: String?
    var playingTime: Duration
    var rateAppPopupWasShown: Boolean
    var isPremium: Boolean
    var isSmartUser: Boolean

    interface Dependencies {
        val sharedPreferencesDefault: SharedPreferences
        val sharedPreferencesSayKit: SharedPreferences
    }
}

private const val KEY_ADVERTISING_ID = "advertising_id"
private const val KEY_ANALYTIC_HCURRENCY = "SAYKIT_ANALYTIC_HCURRENCY"
private const val KEY_ANALYTIC_LEVEL = "SAYKIT_ANALYTIC_LEVEL"
private const val KEY_ANALYTIC_SCURRENCY = "SAYKIT_ANALYTIC_SCURRENCY"
private const val KEY_FIRST_START_TIMESTAMP = "SAYKIT_FIRST_START_TIMESTAMP"
private const val KEY_EXPERIMENT_DEVICE_ID = "experiment_device_id"
private const val KEY_FIRST_START = "first_start"
private const val KEY_GDPR_TIMESTAMP = "SAYKIT_GDPR_TIMESTAMP"
private const val KEY_INSTALL_REFERRER_SENT = "SAYKIT_INSTALL_REFERRER_SENT"
private const val KEY_PLAYING_TIME = "SAYKIT_PLAYING_TIME"

/**
 * Each call builds a new object, so two instances keep separate cached copies of the backing-field
 * properties, and a write through one is not seen in the other's cached field.
 */
internal fun Storage(dependencies: Storage.Dependencies): Storage =
    object : Storage, Storage.Dependencies by dependencies {
        // Null when the key is absent. Assigning null calls putString with null, which
        // SharedPreferences treats as removing the key.
        override var advertisingId: String? = sharedPreferencesSayKit.getString(KEY_ADVERTISING_ID, null)
            set(value) {
                field = value
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                sharedPreferencesSayKit.edit().putString(KEY_ADVERTISING_ID, value).apply()
            }
        override var currencyHard: Int = PlayerPrefs.GetInt(KEY_ANALYTIC_HCURRENCY)
            set(value) {
                field = value
                PlayerPrefs.SetInt(KEY_ANALYTIC_HCURRENCY, value)
            }
        override var currencySoft: Int = PlayerPrefs.GetInt(KEY_ANALYTIC_SCURRENCY)
            set(value) {
                field = value
                PlayerPrefs.SetInt(KEY_ANALYTIC_SCURRENCY, value)
            }
        // Not cached: each access goes straight to DomainStorage, as do gdprGranted, language,
        // playerId, rateAppPopupWasShown, isPremium and isSmartUser.
        override var deviceId: String
            get() = DomainStorage.idfv
            set(value) {
                DomainStorage.idfv = value
            }
        override var experimentDeviceId: String? = sharedPreferencesSayKit.getString(KEY_EXPERIMENT_DEVICE_ID, null)
            set(value) {
                field = value
                sharedPreferencesSayKit.edit().putString(KEY_EXPERIMENT_DEVICE_ID, value).apply()
            }
        // Defaults to true when the key has never been written, so a fresh install reports a first
        // start until false is assigned.
        override var firstStart: Boolean = sharedPreferencesSayKit.getBoolean(KEY_FIRST_START, true)
            set(value) {
                field = value
                sharedPreferencesSayKit.edit().putBoolean(KEY_FIRST_START, value).apply()
            }
        // Read fresh on each access from seconds stored in PlayerPrefs. For example, a stored 3600
        // gives a one-hour Duration.
        override var firstStartTime: Duration
            get() = PlayerPrefs.GetInt(KEY_FIRST_START_TIMESTAMP).toDuration(DurationUnit.SECONDS)
            set(value) {
                // inWholeSeconds drops the fraction, so 90.7 seconds is saved and read back as 90.
                // asInt then narrows the Long to an Int.
                PlayerPrefs.SetInt(KEY_FIRST_START_TIMESTAMP, value.inWholeSeconds.asInt)
            }
        override var gdprGranted: Boolean
            get() = DomainStorage.consentWasGranted
            set(value) {
                DomainStorage.consentWasGranted = value
            }
        override var gdprTimestamp: Int = PlayerPrefs.GetInt(KEY_GDPR_TIMESTAMP)
            set(value) {
                field = value
                PlayerPrefs.SetInt(KEY_GDPR_TIMESTAMP, value)
            }
        // Stored in PlayerPrefs as an Int. It is converted with asInt on write and asBoolean on
        // read, and read again on every access.
        override var installReferrerSent: Boolean
            get() = PlayerPrefs.GetInt(KEY_INSTALL_REFERRER_SENT).asBoolean
            set(value) {
                PlayerPrefs.SetInt(KEY_INSTALL_REFERRER_SENT, value.asInt)
            }
        override var language: SayKitLanguage?
            get() = DomainStorage.overriddenSystemLanguage
            set(value) {
                DomainStorage.overriddenSystemLanguage = value
            }
        override var level: Int = PlayerPrefs.GetInt(KEY_ANALYTIC_LEVEL)
            set(value) {
                field = value
                PlayerPrefs.SetInt(KEY_ANALYTIC_LEVEL, value)
            }
        override var playerId: String?
            get() = DomainStorage.playerId
            set(value) {
                DomainStorage.playerId = value
            }
        // Uses the same whole-second encoding as firstStartTime. For example, 120 s plus 500 ms is
        // written back as 120 s.
        override var playingTime: Duration
            get() = PlayerPrefs.GetInt(KEY_PLAYING_TIME).toDuration(DurationUnit.SECONDS)
            set(value) {
                PlayerPrefs.SetInt(KEY_PLAYING_TIME, value.inWholeSeconds.asInt)
            }
        override var rateAppPopupWasShown: Boolean
            get() = DomainStorage.rateAppPopupWasShowed
            set(value) {
                DomainStorage.rateAppPopupWasShowed = value
            }
        override var isPremium: Boolean
            get() = DomainStorage.isPremium
            set(value) {
                DomainStorage.isPremium = value
            }
        override var isSmartUser: Boolean
            get() = DomainStorage.isSmartUser
            set(value) {
                DomainStorage.isSmartUser = value
            }
    }
