/*
 * Queues JSON events in a SayEndpoint and posts them to an HTTPS URL built from the app key. The
 * endpoint is opened with autoFlush(5000) when the sender is constructed. startSending sets the
 * target URL, and send adds each JSON string as a batch entry, flushing at once when asked.
 */
package pellevan.saykit.platform

import android.content.Context
import by.pellevan.SayEndpoint
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

internal interface EventsSender {
    interface Dependencies {
        val context: Context
        val okHttpClientEvents: OkHttpClient
    }

    fun startSending(appKey: String)
    fun send(isImmediately: Boolean, isPriority: Boolean, json: String)
}

internal fun EventsSender(dependencies: EventsSender.Dependencies): EventsSender =
    EventsSenderImpl(dependencies)

private class EventsSenderImpl(dependencies: EventsSender.Dependencies) :
    EventsSender,
    EventsSender.Dependencies by dependencies {
    private val sayEndpoint =
        SayEndpoint(context, "SayKitEvents", SayEndpoint.getDefaultHandler()) { okHttpClientEvents }.apply {
            open()
            autoFlush(5000)
        }

    private fun createUrl(appKey: String): String =
        HttpUrl.Builder().scheme("https")
            .host("track.events.example")
            .addPathSegment("events")
            .addPathSegment(appKey)
            .build()
            .toString()

    override fun startSending(appKey: String) {
        sayEndpoint.setUrl(createUrl(appKey))
    }

    override fun send(isImmediately: Boolean, isPriority: Boolean, json: String) {
        // The appendWithNewLine batch mode is used, and isPriority is passed through to the batch.
        // isImmediately only decides whether to flush right away.
        sayEndpoint.addBatchRequest(json, SayEndpoint.batch.appendWithNewLine, isPriority)
        if (isImmediately) {
            sayEndpoint.flushRequests()
        }
    }
}
