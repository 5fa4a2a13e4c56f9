/*
 * Builds JSON text of device, memory and screen details taken from SystemInfo.
 * serializeSystemInfoToString measures memory and screen once each per call, nests the values in
 * three objects and returns their compact text.
 */
package pellevan.shared.manager

import com.google.gson.JsonObject

import pellevan.shared.platform.SystemInfo

/**
 * JSON texts made from the shared module's data.
 */
interface JsonManager {
    /**
     * For example {"device":{"manufacturer":"Acme","model":"X1","os":"Android 14"},
     * "ram":{"free":1024,"total":4096},"screen":{"width":1080,"height":2400,"dpi":420}},
     * memory in bytes.
     */
    fun serializeSystemInfoToString(): String

    interface Dependencies {
        val systemInfo: SystemInfo
    }
}

fun JsonManager(dependencies: JsonManager.Dependencies): JsonManager = object : JsonManager, JsonManager.Dependencies by dependencies {
    override fun serializeSystemInfoToString(): String {
        val device = systemInfo.device
        // Measured anew on every call, so two calls can report different free memory.
        val ram = systemInfo.calculateRam()
        val screen = systemInfo.calculateScreen()
        // Gson keeps members in the order they are added, so the text always lists device, then
        // ram, then screen.
        return JsonObject().apply {
            add("device", JsonObject().apply {
                addProperty("manufacturer", device.manufacturer)
                addProperty("model", device.model)
                addProperty("os", device.os)
            })
            add("ram", JsonObject().apply {
                addProperty("free", ram.free)
                addProperty("total", ram.total)
            })
            add("screen", JsonObject().apply {
                addProperty("width", screen.width)
                addProperty("height", screen.height)
                addProperty("dpi", screen.dpi)
            })
        }.toString()
    }
}
