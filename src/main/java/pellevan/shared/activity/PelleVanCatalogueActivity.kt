/*
 * Shows one placement's catalogue, read from the JSON text SdkCore holds, as a scrolling column of
 * plain views. onCreate takes the placement and optional params from the intent extras, then
 * either builds the views or reports an error and finishes. Every event goes through report, which
 * builds its message from the placement and params fields, so onCreate sets them before anything
 * is reported. The close button ends through close, which reports the close before finishing.
 */
package pellevan.shared.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import pellevan.shared.core.SdkCore
import pellevan.shared.platform.CatalogueManager
import pellevan.shared.util.BackPressedCallback

/**
 * Shows the catalogue of one placement (extra key_placement) from SdkCore's content in plain
 * views: its title, one row per item and a close button. CatalogueManager hears of it through
 * shownCallback(placement) and through eventCallback(event, message), where message is a JSON
 * object with the placement, the params (extra key_params) when given, and the item id of a click.
 */
class PelleVanCatalogueActivity : Activity() {
    private var placement: String? = null
    private var params: String? = null
    private lateinit var backPressedCallback: BackPressedCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        placement = intent.getStringExtra(KEY_PLACEMENT)
        params = intent.getStringExtra(KEY_PARAMS)
        backPressedCallback = BackPressedCallback(this) { close() }

        // A local copy lets the null check below smart-cast, since the field is a var.
        val placement = placement
        val catalogue = placement?.let { findCatalogue(it) }
        if (placement == null || catalogue == null) {
            // Nothing to show: no content yet, or none for this placement.
            report(EVENT_ERROR)
            finish()
            return
        }

        setContentView(createContent(catalogue))

        // A recreated activity (e.g. after rotation) was already reported.
        if (savedInstanceState == null) {
            report(EVENT_SHOW)
            CatalogueManager.shownCallback?.invoke(placement)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The back key is handed to the callback built in onCreate, whose action is close.
        backPressedCallback.onBackPressed()
    }

    private fun close() {
        report(EVENT_CLOSE)
        finish()
    }

    private fun findCatalogue(placement: String): JsonObject? {
        // Null when no content is held yet; runCatching also turns bad JSON, a non-object root, or
        // a placements or placement member that is not an object into null.
        val content = SdkCore.content ?: return null
        return runCatching {
            JsonParser.parseString(content).asJsonObject
                .getAsJsonObject("placements")
                ?.getAsJsonObject(placement)
        }.getOrNull()
    }

    private fun createContent(catalogue: JsonObject): ScrollView {
        // 16 dp in pixels, truncated by toInt; for example, density 2.75 gives 44.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }

        column.addView(TextView(this).apply {
            // A missing title, or one that is an object or array, leaves an empty heading.
            text = catalogue.stringOrNull("title").orEmpty()
            textSize = 22f
        })

        // Without an items array only the title and close button show; elements that are not
        // objects are skipped.
        catalogue.getAsJsonArray("items")?.forEach { element ->
            val item = element as? JsonObject ?: return@forEach
            column.addView(createItem(item))
        }

        column.addView(Button(this).apply {
            text = "×"
            setOnClickListener { close() }
        })

        return ScrollView(this).apply {
            // The column fills the width and grows with its rows, so the ScrollView can scroll it.
            addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun createItem(item: JsonObject): TextView {
        val id = item.stringOrNull("id")
        val url = item.stringOrNull("url")
        val padding = (8 * resources.displayMetrics.density).toInt()
        return TextView(this).apply {
            // Title and text go on separate lines, each left out when absent; for example, only
            // "100 gems" gives that one line, and neither gives an empty row.
            text = listOfNotNull(item.stringOrNull("title"), item.stringOrNull("text")).joinToString("\n")
            textSize = 16f
            setPadding(0, padding, 0, padding)
            setOnClickListener {
                // The click is reported before any link opens, with the id left out of the message
                // when the item has none.
                report(EVENT_CLICK, id)
                // An item without a url is only reported.
                if (url != null) {
                    // startActivity throws when no app handles the url; that is caught and
                    // reported as an error with the same id.
                    runCatching {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }.onFailure {
                        report(EVENT_ERROR, id)
                    }
                }
            }
        }
    }

    /**
     * params and id are added only when non-null; for example, a click on gems in shop gives
     * {"placement":"shop","id":"gems"}.
     */
    private fun report(event: String, id: String? = null) {
        val message = JsonObject().apply {
            addProperty("placement", placement)
            params?.let { addProperty("params", it) }
            id?.let { addProperty("id", it) }
        }
        // Nothing is sent while no event callback is set.
        CatalogueManager.eventCallback?.invoke(event, message.toString())
    }

    /**
     * Null for a missing member, a JSON null, an object or an array; numbers and booleans come
     * back as their text.
     */
    private fun JsonObject.stringOrNull(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private companion object {
        /**
         * The starter of this activity must put its extras under these keys.
         */
        const val KEY_PLACEMENT = "key_placement"
        const val KEY_PARAMS = "key_params"

        const val EVENT_SHOW = "say_catalogue_show"
        const val EVENT_CLICK = "say_catalogue_click"
        const val EVENT_CLOSE = "say_catalogue_close"
        const val EVENT_ERROR = "say_catalogue_error"
    }
}
