package pellevan.saykit

import android.os.Build
import backend.BackendStandIn
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pellevan.example.Host
import pellevan.saypromo.SayPromo
import pellevan.saypromo.core.AdLoader
import pellevan.saypromo.core.LoadCallback
import pellevan.saypromo.core.MediaOnlyContent
import pellevan.saypromo.core.MediaWithOverlayContent
import pellevan.saypromo.core.NamedTarget
import pellevan.saypromo.core.TopRightPosition

@RunWith(RobolectricTestRunner::class)
class SayPromoTest {
    private lateinit var sayPromo: SayPromo
    private val callback = object : LoadCallback {}
    private val adRequests = { BackendStandIn.requests().filter { it.path == "/ad/request" } }

    // The one AdLoader SayPromo hands its loads to; each test frees it afterwards.
    private val adLoader get() = sayPromo.javaClass.getDeclaredField("adLoader").apply { isAccessible = true }.get(sayPromo) as AdLoader

    @Before
    fun start() {
        Host.start()
        sayPromo = ServiceLocator.sayPromo.value
    }

    @After
    fun free() = adLoader.clear()

    @Test
    fun createAdRequestsAnAdFromTheServerAndTheLoaderHoldsIt() {
        val before = adRequests().size
        assertTrue(runBlocking { sayPromo.createAd("place").load(callback) })
        // single() fails the test if the load sent no ad request or more than one.
        val request = adRequests().drop(before).single()
        val metrics = RuntimeEnvironment.getApplication().resources.displayMetrics
        assertEquals("place", request.queryParameter("place"))
        assertEquals("pellevan.saykit", request.queryParameter("bundle"))
        assertEquals("${Build.MANUFACTURER} ${Build.MODEL}", request.queryParameter("device"))
        // A null device id is expected to go out as an empty idfv parameter.
        assertEquals(ServiceLocator.deviceIdManager.value.value.orEmpty(), request.queryParameter("idfv"))
        assertEquals(Locale.getDefault().let { it.language + "_" + it.country }, request.queryParameter("locale"))
        assertEquals("android", request.queryParameter("os"))
        assertEquals("2024100300", request.queryParameter("sdk_version"))
        assertEquals("20", request.queryParameter("version"))
        // Width and height are joined as "WxH" so one assertion checks both against the display
        // metrics.
        assertEquals("${metrics.widthPixels}x${metrics.heightPixels}", request.queryParameter("width") + "x" + request.queryParameter("height"))
        assertTrue(request.queryParameter("client_time")!!.isNotEmpty())
        val held = adLoader.current
        assertTrue(held.listener === callback)
        val bundle = (held.target as NamedTarget).name
        assertEquals("https://play.google.com/store/apps/details?id=$bundle", held.url.toString())
        assertTrue(held.content is MediaOnlyContent || held.content is MediaWithOverlayContent)
        // Held: another load is refused until the loader is cleared.
        assertFalse(runBlocking { sayPromo.createAd("place").load(callback) })
    }

    @Test
    fun bidResponseIsDecodedWithoutTheNetwork() {
        // Counts every request, not only ad ones, so the check below catches any call under /ad/
        // made while decoding the bid.
        val before = BackendStandIn.requests().size
        val bid = """{"id":"bid-7","url":"https://example.com/app","title":"Bid",
            "content":{"media":{"url":"https://cdn.example/m.png","width":320,"height":50},"overlay":{"close_position":"top-right","timing":3}},
            "target":{"name":"com.example.bid"}}"""
        assertTrue(runBlocking { sayPromo.createAd("place", bid).load(callback) })
        assertTrue(BackendStandIn.requests().drop(before).none { it.path.startsWith("/ad/") })
        val held = adLoader.current
        assertEquals("com.example.bid", (held.target as NamedTarget).name)
        assertEquals("Bid", held.options.title)
        val content = held.content as MediaWithOverlayContent
        assertTrue(content.overlay.closePosition is TopRightPosition)
        // A bid decoded locally leaves the held file unset.
        assertNull(held.file)
    }

    @Test
    fun generateTokenHandsItsCallbackATokenOfThisInstall() {
        // A one-slot queue carries the token from whatever thread runs the callback; poll waits up
        // to 10 seconds, and the !! fails the test if nothing arrives.
        val token = java.util.concurrent.ArrayBlockingQueue<String>(1)
        sayPromo.generateToken { token.put(it) }
        val json = JSONObject(token.poll(10, java.util.concurrent.TimeUnit.SECONDS)!!)
        assertEquals("pellevan.saykit", json.getString("bundle"))
        assertEquals(ServiceLocator.deviceIdManager.value.value.orEmpty(), json.getString("idfv"))
        assertEquals(SayPromo.Version.code, json.getInt("sdk_version"))
        assertTrue(json.has("idfa") && json.getJSONObject("system").length() > 0)
    }
}
