/*
 * Tests LiveUpdatesInteractorImpl with fakes for its dependencies. The repository reads and writes
 * the stored field and answers every loadResponse with answer, logging each request's kind in
 * asked. The command sender logs each command's hash in run. timers() runs a block and returns the
 * Timer events the interactor emitted meanwhile. The last test drives LiveUpdatesTimer directly,
 * with Dispatchers.Default for every context.
 */
package pellevan.saykit

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.feature.live_updates.LiveUpdatesCommandSender
import pellevan.saykit.feature.live_updates.LiveUpdatesData
import pellevan.saykit.feature.live_updates.LiveUpdatesEvent
import pellevan.saykit.feature.live_updates.LiveUpdatesInteractor
import pellevan.saykit.feature.live_updates.LiveUpdatesInteractorImpl
import pellevan.saykit.feature.live_updates.LiveUpdatesKind
import pellevan.saykit.feature.live_updates.LiveUpdatesRepository
import pellevan.saykit.feature.live_updates.LiveUpdatesRequest
import pellevan.saykit.feature.live_updates.LiveUpdatesResponse
import pellevan.saykit.feature.live_updates.LiveUpdatesTimer
import pellevan.saykit.platform.Logger
import pellevan.saykit.util.gson.type.IntBoolean
import pellevan.saykit.util.gson.type.SecondsDuration

/** The interactor's rules, with the stored data and the ping answers held in memory. */
class LiveUpdatesInteractorTest {
    /**
     * Starts from a 7 s timer and the hash old already recorded, as if the command old had already
     * run.
     */
    private var stored: LiveUpdatesData? = LiveUpdatesData(LiveUpdatesData.Config(SecondsDuration(7.seconds)), listOf("old"))
    /**
     * Null until a test sets it. loadResponse returns it as the ping's answer.
     */
    private var answer: LiveUpdatesResponse? = null
    private val asked = mutableListOf<String>()
    private val run = mutableListOf<String>()
    private val interactor = LiveUpdatesInteractorImpl(object : LiveUpdatesInteractor.Dependencies {
        override val logger = Logger()
        override val liveUpdatesCommandSender = object : LiveUpdatesCommandSender {
            override fun send(command: LiveUpdatesResponse.Command) { run += command.hash }
        }
        override val liveUpdatesRepository = object : LiveUpdatesRepository {
            // also records the kind once answer is read, so asked lists every ping that reached
            // the repository, in order.
            override suspend fun loadResponse(request: LiveUpdatesRequest) = answer.also { asked += request.kind }
            override suspend fun readData() = stored
            override suspend fun writeData(data: LiveUpdatesData) { stored = data }
        }
    })

    /**
     * The collector is started UNDISPATCHED so that it collects before block runs. With the
     * default start on runBlocking's thread, it would only begin once block suspended.
     */
    private fun timers(block: suspend () -> Unit): List<Duration> = runBlocking {
        val timers = mutableListOf<Duration>()
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { interactor.events.collect { if (it is LiveUpdatesEvent.Timer) timers += it.time } }
        block()
        // Cancelled so runBlocking does not keep waiting on its child collector before returning
        // timers.
        collector.cancel()
        timers
    }

    @Test
    fun initStartsTheStoredTimerAndAStoredHashIsNotRunAgain() {
        answer = LiveUpdatesResponse(commands = listOf(LiveUpdatesResponse.Command(hash = "old"), LiveUpdatesResponse.Command(hash = "new")))
        // init emits the stored 7 s timer. The assertion shows that the ping's answer, which sets
        // no config, adds no further Timer event.
        assertEquals(listOf(7.seconds), timers { interactor.init(); interactor.makeRequest(LiveUpdatesKind.AdImpression()) })
        // old is already among the stored hashes, so only new goes to the command sender.
        assertEquals(listOf("new"), run)
        // The new hash is appended after the stored one and written back through writeData.
        assertEquals(listOf("old", "new"), stored!!.hashes)
    }

    @Test
    fun aDisabledConfigStopsTheTimerAndLaterPingsAreNotMade() {
        // IntBoolean.False turns live updates off, while the answer still carries a 30 s interval.
        answer = LiveUpdatesResponse(config = LiveUpdatesResponse.Config(IntBoolean.False, SecondsDuration(30.seconds)))
        // The disabled config comes out as a Timer event of zero.
        assertEquals(listOf(Duration.ZERO), timers { interactor.makeRequest(LiveUpdatesKind.Timer()) })
        runBlocking { interactor.makeRequest(LiveUpdatesKind.InAppPurchase()) }
        // Only the timer ping reached the repository. The later InAppPurchase ping was not made.
        assertEquals(listOf("timer"), asked)
        // The 30 s interval is stored even though updates are off.
        assertEquals(30.seconds, stored!!.config.timer.value)
    }

    @Test
    fun aTimerStoppedByZeroTicksAgainWhenTheSameIntervalReturns() {
        val timer = LiveUpdatesTimer(object : LiveUpdatesTimer.Dependencies {
            override val logger = Logger()
            override val coroutineContexts = object : CoroutineContexts {
                override val logic = Dispatchers.Default
                override val ui = Dispatchers.Default
                override val work = Dispatchers.Default
                override fun createSingleWork() = Dispatchers.Default
            }
        })
        timer.update(1.seconds)
        // Zero stops the timer. The next update with the same 1 s must start it again rather than
        // count as no change.
        timer.update(Duration.ZERO)
        timer.update(1.seconds)
        // first() returns at the first tick. withTimeout fails the test if none comes within 3 s,
        // three times the interval.
        runBlocking { withTimeout(3.seconds) { timer.ticks.first() } }
    }
}
