package pellevan.saykit.data

import pellevan.saykit.feature.remote_config.RemoteConfigGameMessage

/**
 * The whole remote config. A new instance holds empty sections; JsonManager.populateRemoteConfig
 * layers the JSON sections onto it.
 */
class RemoteConfig {
    var ads_places: List<RCAdsPlaceDTO> = emptyList()
    var ads_groups: List<RCAdsGroupDTO> = emptyList()
    var ads_settings: RCAdsSettingsDTO = RCAdsSettingsDTO()
    internal var game_messages: List<RemoteConfigGameMessage> = emptyList()
    var runtime: RCRuntimeDTO = RCRuntimeDTO()
    var settings: RCSettingsDTO = RCSettingsDTO()
    // Raw JSON text of game_settings; "{}" until a config supplies one.
    var gameSettingsJson: String = "{}"

    /**
     * ads_settings and settings are updated in place by populateRemoteConfig, so every section is
     * copied and the copy can be populated without touching this config.
     */
    fun DeepCopy(): RemoteConfig {
        val copy = RemoteConfig()
        copy.ads_places = ads_places.map { it.copy() }
        copy.ads_groups = ads_groups.map { it.copy() }
        copy.ads_settings = ads_settings.copy()
        copy.game_messages = game_messages.map { it.copy() }
        copy.runtime = runtime.copy()
        copy.settings = settings.copy()
        copy.gameSettingsJson = gameSettingsJson
        return copy
    }

    // The first entry with the given place wins; null when there is none.
    fun findAdsPlace(place: String): RCAdsPlaceDTO? = ads_places.firstOrNull { it.place == place }

    fun findAdsGroup(group: String): RCAdsGroupDTO? = ads_groups.firstOrNull { it.group == group }
}
