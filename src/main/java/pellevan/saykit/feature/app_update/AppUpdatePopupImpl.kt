/*
 * Builds a full-screen dialog that cannot be cancelled and wraps it in a callback flow, so the
 * dialog lasts exactly as long as the collector. Nothing is inflated until collection starts. The
 * producer then switches to the UI context, waits for the activity, builds and shows the dialog,
 * and suspends in awaitClose until the collector cancels, which dismisses it. createDialog is an
 * extension on the producer scope so that the button listener can push clicks into the flow's
 * channel.
 */
package pellevan.saykit.feature.app_update

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext
import pellevan.saykit.R
import pellevan.saykit.util.alwaysShowCutout
import pellevan.saykit.util.fullscreenSystemUi
import kotlin.math.min

internal class AppUpdatePopupImpl(
    internal val dependencies: AppUpdatePopup.Dependencies,
): AppUpdatePopup,
    AppUpdatePopup.Dependencies by dependencies
{
    override suspend fun show(title: String, description: String, button: String): Flow<Unit> {
        logger.logDebug("[AppUpdatePopup][show] title=$title, description=$description, button=$button")
        // The flow is cold, so each separate collection builds and shows its own dialog.
        return callbackFlow<Unit> {
            // The dialog is built and shown on the ui context; the producer then waits on
            // whatever context collects the flow.
            val dialog = withContext(coroutineContexts.ui) {
                createDialog(gameActivity.waitActivityCreated(), title, description, button).apply { show() }
            }
            // The dialog stays on screen until the collector goes away
            awaitClose { dialog.dismiss() }
        }
    }

    fun ProducerScope<Unit>.createDialog(
        activity: Activity,
        title: String,
        description: String,
        button: String,
    ): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.sk_app_update, null)
        val dialog = Dialog(activity, R.style.sk_app_update)
        // Back presses and outside taps cannot close it, so it goes away only when the flow is
        // closed.
        dialog.setCancelable(false)
        dialog.setContentView(view)
        val window = dialog.window!!
        window.alwaysShowCutout()
        window.fullscreenSystemUi()
        // The cast relies on setContentView having given the root view layout params of this type,
        // and any other type throws.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        val resources = activity.resources
        val widthMax = resources.getDimensionPixelSize(R.dimen.sk_app_update_width_max)
        // The popup uses the narrower of the screen and the cap: with a cap of 720 pixels, a 1080
        // pixel screen gives 720 and a 600 pixel screen gives 600.
        params.width = min(resources.displayMetrics.widthPixels, widthMax)
        val buttonView = view.findViewById<TextView>(R.id.sk_app_update_button)!!
        buttonView.text = button
        buttonView.setOnClickListener {
            logger.logDebug("[AppUpdatePopup][onButtonClick]")
            // trySend never suspends the main thread, and its result is ignored, so a click that
            // cannot be buffered is dropped.
            trySend(Unit)
        }
        view.findViewById<TextView>(R.id.sk_app_update_description)!!.text = description
        view.findViewById<TextView>(R.id.sk_app_update_title)!!.text = title
        return dialog
    }
}
