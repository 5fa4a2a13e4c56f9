package pellevan.saykit.data

import pellevan.saykit.SayKitLanguage

/**
 * The values domain.Storage keeps in its file, written and read whole with Gson.
 */
class StorageData(
    var idfv: String = "",
    var consentWasGranted: Boolean = false,
    var overriddenSystemLanguage: SayKitLanguage? = null,
    var playerId: String? = null,
    var rateAppPopupWasShowed: Boolean = false,
    var isPremium: Boolean = false,
    var isSmartUser: Boolean = false,
    var adsGroupPeriodEnds: Map<String, Int> = emptyMap(),
    var adsGroupPeriodImpressions: Map<String, Int> = emptyMap(),
)
