package pellevan.saypromo.core

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.io.File
import okhttp3.HttpUrl.Companion.toHttpUrl
import pellevan.shared.common.Md5Generator

/**
 * Reads an ad answer, {"id", "place", "title", "url", "content": {"media"?: {"url", "width",
 * "height", ...}, "overlay"?: {"close_position", "timing", ...}}, "target": {"name"}}, into AdData.
 * Content files go in cacheDir, named by the MD5 of the media URL (so one media is kept once) or of
 * the ad id for the overlay. The cache entry stays null, as nothing is cached yet.
 */
internal class AdDataParser(private val cacheDir: File, private val md5Generator: Md5Generator) {

    fun parse(json: String): AdData {
        val ad = JsonParser.parseString(json).asJsonObject
        val content = ad.getAsJsonObject("content")
        val media = content.getAsJsonObject("media")?.let {
            val url = it.get("url").asString.toHttpUrl()
            MediaSpec(it.string("id"), it.string("type"), url, file(url.toString()), it.int("width"), it.int("height"), it.int("duration"), it.string("orientation"), it.string("click_url"), it.getAsJsonArray("tracking")?.map { trackingUrl -> trackingUrl.asString }.orEmpty())
        }
        val overlay = content.getAsJsonObject("overlay")?.let {
            OverlaySpec(it.string("source"), file(ad.get("id").asString + "/overlay"), PlacementParser.parsePosition(it.string("close_position")), it.string("style"), it.int("timing"))
        }
        val spec = when {
            media != null && overlay != null -> MediaWithOverlaySpec(media, overlay)
            media != null -> MediaOnlySpec(media)
            overlay != null -> OverlayOnlySpec(overlay)
            else -> throw JsonParseException("ad ${ad.get("id")} has no media and no overlay")
        }
        return AdData(spec, null, ad.get("url").asString.toHttpUrl(), NamedTarget(ad.getAsJsonObject("target").get("name").asString), AdOptions(ad.string("title")))
    }

    private fun file(key: String) = File(cacheDir, "sp_" + md5Generator.generate(key))

    // null, or 0, when the member is absent or JSON null.
    private fun JsonObject.string(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.int(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0
}
