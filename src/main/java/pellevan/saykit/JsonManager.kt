/*
 * Converts the remote config between JSON text and a RemoteConfig object. deserializeRemoteConfig
 * starts from a default RemoteConfig and hands the text to populateRemoteConfig. That method
 * merges each top-level section that is present: list sections are merged by their key,
 * ads_settings and settings are updated field by field through the private populate extensions,
 * runtime is replaced whole, and game_settings is kept as raw JSON text. serializeRemoteConfig
 * goes the other way and writes every section under the same top-level keys, so its output can be
 * fed back to populateRemoteConfig. Every keyed read is guarded by a has() check.
 */
package pellevan.saykit

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import pellevan.saykit.data.RCAdsGroupDTO
import pellevan.saykit.data.RCAdsPlaceDTO
import pellevan.saykit.data.RCAdsSettingsDTO
import pellevan.saykit.data.RCRuntimeDTO
import pellevan.saykit.data.RCSettingsDTO
import pellevan.saykit.data.RemoteConfig
import pellevan.saykit.feature.remote_config.RemoteConfigGameMessage
import pellevan.saykit.unity.JsonUtility
import pellevan.shared.util.trimOrNullIfBlank

object JsonManager {
    private fun JsonObject.get(
        key: String
    ): JsonElement = get(key)

    /**
     * Throws if the key is absent or holds JSON null, so every caller tests has() first; a key
     * that is present with a null value still passes that test.
     */
    private fun JsonObject.getAsInt(
        key: String
    ): Int = get(key).asInt

    private fun JsonObject.getAsJsonObject(
        key: String
    ): JsonObject = get(key).asJsonObject

    /**
     * Same lookup as getAsString, with the text passed through trimOrNullIfBlank; this is the only
     * reader whose result may be null, and it is used only for the two tiktok fields.
     */
    private fun JsonObject.getAsNullableString(
        key: String
    ): String? = get(key).asString.trimOrNullIfBlank()

    private fun JsonObject.getAsString(
        key: String
    ): String = get(key).asString

    private fun JsonObject.has(
        key: String
    ): Boolean = has(key)

    /**
     * Applies a partial update: each field changes only when its key is present, so absent keys
     * keep whatever the DTO already held. For example, the input {"banner_attempts": 3} changes
     * banner_attempts and leaves every other field as it was. Flags, counts and timeouts are read
     * as Int, and placement and id fields as String. A value of the wrong JSON kind makes Gson
     * throw, which stops the update part-way with the earlier fields already written.
     */
    private fun RCAdsSettingsDTO.populate(jsonObject: JsonObject) {
        if (jsonObject.has("banner_placement")) banner_placement = jsonObject.getAsString("banner_placement")
        if (jsonObject.has("interstitial_placement"))
            interstitial_placement = jsonObject.getAsString("interstitial_placement")
        if (jsonObject.has("rewarded_placement")) rewarded_placement = jsonObject.getAsString("rewarded_placement")
        if (jsonObject.has("bidding_interstitial_placement"))
            bidding_interstitial_placement = jsonObject.getAsString("bidding_interstitial_placement")
        if (jsonObject.has("bidding_rewarded_placement"))
            bidding_rewarded_placement = jsonObject.getAsString("bidding_rewarded_placement")
        if (jsonObject.has("watchdog_interstitial")) watchdog_interstitial = jsonObject.getAsInt("watchdog_interstitial")
        if (jsonObject.has("watchdog_rewarded")) watchdog_rewarded = jsonObject.getAsInt("watchdog_rewarded")
        if (jsonObject.has("banner_disabled")) banner_disabled = jsonObject.getAsInt("banner_disabled")
        if (jsonObject.has("banner_bg_color")) banner_bg_color = jsonObject.getAsString("banner_bg_color")
        if (jsonObject.has("banner_bg_padding")) banner_bg_padding = jsonObject.getAsInt("banner_bg_padding")
        if (jsonObject.has("ping_events")) ping_events = jsonObject.getAsString("ping_events")
        if (jsonObject.has("bidding_enabled")) bidding_enabled = jsonObject.getAsInt("bidding_enabled")
        if (jsonObject.has("bidding_fb_enabled")) bidding_fb_enabled = jsonObject.getAsInt("bidding_fb_enabled")
        if (jsonObject.has("bidding_fb_app")) bidding_fb_app = jsonObject.getAsString("bidding_fb_app")
        if (jsonObject.has("bidding_fb_interstitial"))
            bidding_fb_interstitial = jsonObject.getAsString("bidding_fb_interstitial")
        if (jsonObject.has("bidding_fb_rewarded")) bidding_fb_rewarded = jsonObject.getAsString("bidding_fb_rewarded")
        if (jsonObject.has("bidding_al_enabled")) bidding_al_enabled = jsonObject.getAsInt("bidding_al_enabled")
        if (jsonObject.has("bidding_sp_enabled")) bidding_sp_enabled = jsonObject.getAsInt("bidding_sp_enabled")
        if (jsonObject.has("track_waterfall")) track_waterfall = jsonObject.getAsInt("track_waterfall")
        if (jsonObject.has("saymed_enabled")) saymed_enabled = jsonObject.getAsInt("saymed_enabled")
        if (jsonObject.has("saymed_banner_id")) saymed_banner_id = jsonObject.getAsString("saymed_banner_id")
        if (jsonObject.has("saymed_interstitial_id"))
            saymed_interstitial_id = jsonObject.getAsString("saymed_interstitial_id")
        if (jsonObject.has("saymed_rewarded_id")) saymed_rewarded_id = jsonObject.getAsString("saymed_rewarded_id")
        if (jsonObject.has("maxsdk_enabled")) maxsdk_enabled = jsonObject.getAsInt("maxsdk_enabled")
        if (jsonObject.has("maxsdk_key")) maxsdk_key = jsonObject.getAsString("maxsdk_key")
        if (jsonObject.has("maxsdk_banner_id")) maxsdk_banner_id = jsonObject.getAsString("maxsdk_banner_id")
        if (jsonObject.has("maxsdk_native_id")) maxsdk_native_id = jsonObject.getAsString("maxsdk_native_id")
        if (jsonObject.has("maxsdk_interstitial_id"))
            maxsdk_interstitial_id = jsonObject.getAsString("maxsdk_interstitial_id")
        if (jsonObject.has("maxsdk_interstitial_ids"))
            // List-valued keys are converted through JsonUtility with the element type given, and
            // the new list replaces the old one as a whole rather than being merged with it.
            maxsdk_interstitial_ids = JsonUtility.fromJsonElement<List<String>>(
                jsonObject["maxsdk_interstitial_ids"]
            )

        if (jsonObject.has("maxsdk_rewarded_id"))
            maxsdk_rewarded_id = jsonObject.getAsString("maxsdk_rewarded_id")
        if (jsonObject.has("maxsdk_rewarded_ids"))
            maxsdk_rewarded_ids = JsonUtility.fromJsonElement<List<String>>(
                jsonObject["maxsdk_rewarded_ids"]
            )

        if (jsonObject.has("disabled_networks"))
            disabled_networks = jsonObject.getAsString("disabled_networks")
        if (jsonObject.has("amazon_aps_enabled"))
            amazon_aps_enabled = jsonObject.getAsInt("amazon_aps_enabled")
        if (jsonObject.has("amazon_aps_app_id"))
            amazon_aps_app_id = jsonObject.getAsString("amazon_aps_app_id")
        if (jsonObject.has("amazon_aps_banner_slot_id"))
            amazon_aps_banner_slot_id = jsonObject.getAsString("amazon_aps_banner_slot_id")
        if (jsonObject.has("amazon_aps_banner_leader_slot_id"))
            amazon_aps_banner_leader_slot_id = jsonObject.getAsString("amazon_aps_banner_leader_slot_id")
        if (jsonObject.has("amazon_aps_inter_slot_id"))
            amazon_aps_inter_slot_id = jsonObject.getAsString("amazon_aps_inter_slot_id")
        if (jsonObject.has("amazon_aps_rewarded_slot_id"))
            amazon_aps_rewarded_slot_id = jsonObject.getAsString("amazon_aps_rewarded_slot_id")
        if (jsonObject.has("interstitial_timeout"))
            interstitial_timeout = jsonObject.getAsInt("interstitial_timeout")
        if (jsonObject.has("interstitial_timeout_hidden"))
            interstitial_timeout_hidden = jsonObject.getAsInt("interstitial_timeout_hidden")
        if (jsonObject.has("interstitial_noads_hidden"))
            interstitial_noads_hidden = jsonObject.getAsInt("interstitial_noads_hidden")
        if (jsonObject.has("interstitial_autoshow_disabled"))
            interstitial_autoshow_disabled = jsonObject.getAsInt("interstitial_autoshow_disabled")
        if (jsonObject.has("banner_attempts"))
            banner_attempts = jsonObject.getAsInt("banner_attempts")
        if (jsonObject.has("banner_refresh_timeout"))
            banner_refresh_timeout = jsonObject.getAsInt("banner_refresh_timeout")
        if (jsonObject.has("native_attempts"))
            native_attempts = jsonObject.getAsInt("native_attempts")
        if (jsonObject.has("native_refresh_timeout"))
            native_refresh_timeout = jsonObject.getAsInt("native_refresh_timeout")
        if (jsonObject.has("smart_interstitial_delay"))
            smart_interstitial_delay = jsonObject.getAsInt("smart_interstitial_delay")
        if (jsonObject.has("smart_interstitial_max_sessions"))
            smart_interstitial_max_sessions = jsonObject.getAsInt("smart_interstitial_max_sessions")
        if (jsonObject.has("native_max_cost"))
            native_max_cost = jsonObject.getAsInt("native_max_cost")
        if (jsonObject.has("native_refresh_min_timeout"))
            native_refresh_min_timeout = jsonObject.getAsInt("native_refresh_min_timeout")
        if (jsonObject.has("interstitial_reward_enabled"))
            interstitial_reward_enabled = jsonObject.getAsInt("interstitial_reward_enabled")
        if (jsonObject.has("interstitial_reward_times"))
            interstitial_reward_times = jsonObject.getAsInt("interstitial_reward_times")
        if (jsonObject.has("maxsdk_interstitial_floor"))
            // Floor values are read as a list of Float, unlike the Int-valued scalar fields above.
            maxsdk_interstitial_floor = JsonUtility.fromJsonElement<List<Float>>(
                jsonObject["maxsdk_interstitial_floor"]
            )

        if (jsonObject.has("maxsdk_rewarded_floor"))
            maxsdk_rewarded_floor = JsonUtility.fromJsonElement<List<Float>>(
                jsonObject["maxsdk_rewarded_floor"]
            )

        if (jsonObject.has("tiktok_id"))
            tiktok_id = jsonObject.getAsNullableString("tiktok_id")
        if (jsonObject.has("tiktok_appId"))
            tiktok_appId = jsonObject.getAsNullableString("tiktok_appId")
    }

    /**
     * Because the target is a fresh RemoteConfig, every section the JSON leaves out keeps
     * RemoteConfig's own initial values.
     */
    fun deserializeRemoteConfig(json: String): RemoteConfig {
        val remoteConfig = RemoteConfig()
        remoteConfig.populateRemoteConfig(json)
        return remoteConfig
    }

    // Entries read from JSON replace existing entries with the same place, group or key.
    fun RemoteConfig.populateRemoteConfig(
        json: String
    ) {
        // Gson parses the text first, and text that is not a JSON object at the top level makes
        // asJsonObject throw before any section is touched.
        val jsonObject: JsonObject = JsonParser.parseString(json).asJsonObject

        if (jsonObject.has("ads_places")) {
            // Works on a mutable copy and assigns it back at the end. Example: existing places
            // main and menu, incoming main' and shop. The old main is removed and the incoming
            // entries are appended, giving menu, main', shop. Surviving entries stay in their
            // order ahead of all incoming ones, and two incoming entries with the same place are
            // both kept.
            val placements = this.ads_places.toMutableList()
            val placementsFromJson: List<RCAdsPlaceDTO> =
                JsonUtility.fromJsonElement<List<RCAdsPlaceDTO>>(
                    jsonObject["ads_places"]
                )

            for (placementFromJson in placementsFromJson) {
                // Each incoming entry scans the whole list, so the work grows with the existing
                // count times the incoming count.
                placements.removeAll { it.place == placementFromJson.place }
            }
            placements.addAll(placementsFromJson)
            this.ads_places = placements
        }
        if (jsonObject.has("ads_groups")) {
            // Same merge as ads_places, keyed by group.
            val groups = this.ads_groups.toMutableList()
            val groupsFromJson = JsonUtility.fromJsonElement<List<RCAdsGroupDTO>>(
                jsonObject["ads_groups"]
            )
            for (groupFromJson in groupsFromJson) {
                groups.removeAll { it.group == groupFromJson.group }
            }
            groups.addAll(groupsFromJson)
            this.ads_groups = groups
        }
        if (jsonObject.has("ads_settings")) {
            // Unlike the list sections, ads_settings is updated in place field by field through
            // the populate extension above, so keys missing from this object keep their earlier
            // values.
            ads_settings.populate(jsonObject.getAsJsonObject("ads_settings"))
        }
        if (jsonObject.has("game_messages")) {
            // Same merge again, keyed by the message key.
            val messages = this.game_messages.toMutableList()
            val messagesFromJson = JsonUtility.fromJsonElement<List<RemoteConfigGameMessage>>(
                jsonObject["game_messages"]
            )

            for (messageFromJson in messagesFromJson) {
                messages.removeAll { it.key == messageFromJson.key }
            }

            messages.addAll(messagesFromJson)

            this.game_messages = messages
        }

        if (jsonObject.has("runtime")) {
            // runtime is replaced as a whole object, and nothing from the previous value is kept.
            runtime = JsonUtility.fromJsonElement<RCRuntimeDTO>(
                jsonObject["runtime"]
            )
        }

        if (jsonObject.has("settings")) {
            // settings is merged field by field by the RCSettingsDTO.populate extension below.
            settings.populate(jsonObject.getAsJsonObject("settings"))
        }

        if (jsonObject.has("game_settings")) {
            // game_settings is not mapped to a type; toString stores the element as compact JSON
            // text, which serializeRemoteConfig parses back into an element.
            gameSettingsJson = jsonObject.get("game_settings").toString()
        }
    }

    fun serializeRemoteConfig(remoteConfig: RemoteConfig): String {
        // Every section is written whether or not the input that built the config contained it.
        // Each TypeToken gives Gson the declared generic type, so list element types are known
        // during serialization.
        val jsonObject = JsonObject()

        jsonObject.add(
            "ads_places",
            JsonUtility.serializeJsonElement(
                any = remoteConfig.ads_places,
                type = object : TypeToken<List<RCAdsPlaceDTO?>?>() {}.type
            )
        )
        jsonObject.add(
            "ads_groups",
            JsonUtility.serializeJsonElement(
                any = remoteConfig.ads_groups,
                type = object : TypeToken<List<RCAdsGroupDTO?>?>() {}.type
            )
        )
        jsonObject.add(
            "ads_settings",
            JsonUtility.serializeJsonElement(
                any = remoteConfig.ads_settings,
                type = object : TypeToken<RCAdsSettingsDTO?>() {}.type
            )
        )
        jsonObject.add(
            "game_messages",
            JsonUtility.serializeJsonElement(
                any = remoteConfig.game_messages,
                type = object : TypeToken<List<RemoteConfigGameMessage>>() {}.type
            )
        )
        jsonObject.add(
            "runtime",
            JsonUtility.serializeJsonElement(
                any = remoteConfig.runtime,
                type = object : TypeToken<RCRuntimeDTO?>() {}.type
            )
        )
        jsonObject.add(
            "settings",
            JsonUtility.serializeJsonElement(
                any = remoteConfig.settings,
                type = object : TypeToken<RCSettingsDTO?>() {}.type
            )
        )
        // gameSettingsJson must hold parseable JSON text, because it is parsed here and embedded
        // as a JSON element rather than as a quoted string; text that fails to parse makes
        // parseString throw.
        jsonObject.add("game_settings", JsonParser.parseString(remoteConfig.gameSettingsJson))

        return jsonObject.toString()
    }

    /**
     * Partial update like the ads settings version: only these four keys are read, ping_events as
     * String and the anr_service values as Int, and absent keys leave their fields unchanged. This
     * ping_events is separate from the ads_settings field of the same name.
     */
    private fun RCSettingsDTO.populate(jsonObject: JsonObject) {
        if (jsonObject.has("ping_events")) ping_events = jsonObject.getAsString("ping_events")
        if (jsonObject.has("anr_service_enabled")) anr_service_enabled = jsonObject.getAsInt("anr_service_enabled")
        if (jsonObject.has("anr_service_timeout")) anr_service_timeout = jsonObject.getAsInt("anr_service_timeout")
        if (jsonObject.has("anr_service_type")) anr_service_type = jsonObject.getAsInt("anr_service_type")
    }
}
