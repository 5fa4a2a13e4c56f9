/*
 * Builds and drives the custom consent dialog. show returns a callbackFlow whose body is
 * UnityConsentPopupProducer, given this instance and the texts, so nothing happens until the flow
 * is collected. createDialog builds the Dialog and binds its buttons to the flow's ProducerScope.
 * Each privacy-link tap emits Unit, and the OK button closes the scope, which completes the flow.
 * OK is enabled only while the accept toggle is selected.
 */
package pellevan.saykit.feature.consent.unity

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import kotlin.math.min

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import pellevan.saykit.R
import pellevan.saykit.coroutines.UnityConsentPopupProducer
import pellevan.saykit.util.alwaysShowCutout
import pellevan.saykit.util.fullscreenSystemUi

internal class UnityConsentPopupImpl(
    internal val dependencies: UnityConsentPopup.Dependencies,
) : UnityConsentPopup,
    UnityConsentPopup.Dependencies by dependencies {

    override suspend fun show(
        title: String,
        description: String,
        buttonAccept: String,
        buttonOk: String,
        privacy: String
    ): Flow<Unit> {
        logger.logDebug("[UnityConsentPopup][show] title=$title, description=$description, buttonAccept=$buttonAccept, buttonOk=$buttonOk, privacy=$privacy")
        // The producer is invoked with the flow's ProducerScope and receives the texts under new
        // names: description as body, buttonAccept as primaryButton, buttonOk as secondaryButton,
        // privacy as linkUrl.
        return callbackFlow { UnityConsentPopupProducer(
            owner = this@UnityConsentPopupImpl,
            title = title,
            body = description,
            primaryButton = buttonAccept,
            secondaryButton = buttonOk,
            linkUrl = privacy
        )(this) }
    }

    fun createDialog(
        scope: ProducerScope<Unit>,
        activity: Activity,
        title: String,
        description: String,
        buttonAccept: String,
        buttonOk: String,
        privacy: String,
    ): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.sk_consent_unity, null)
        val dialog = Dialog(activity, R.style.sk_consent_unity)
        // With cancelling turned off, back presses and outside taps do not dismiss the dialog, so
        // within createDialog only the OK button ends the flow.
        dialog.setCancelable(false)
        dialog.setContentView(view)
        val window = dialog.window!!
        window.alwaysShowCutout()
        window.fullscreenSystemUi()
        // This must come after setContentView. Inflating with a null parent leaves layoutParams
        // unset, and attaching the view to the dialog's content frame is what supplies FrameLayout
        // params.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        val resources = activity.resources
        val maxWidth = resources.getDimensionPixelSize(R.dimen.sk_consent_unity_width_max)
        // Caps the width at the dimension resource. For example, with a 1080 px screen and a 960
        // px maximum, the width is 960; with a 720 px screen it is 720.
        params.width = min(resources.displayMetrics.widthPixels, maxWidth)
        view.findViewById<TextView>(R.id.sk_consent_unity_title)!!.text = title
        view.findViewById<TextView>(R.id.sk_consent_unity_description)!!.text = description
        val iconAccept = view.findViewById<View>(R.id.sk_consent_unity_icon_accept)!!
        // The toggle starts unselected and OK starts disabled, so the user has to tick accept
        // before OK can be pressed.
        iconAccept.isSelected = false
        val acceptButton = view.findViewById<TextView>(R.id.sk_consent_unity_button_accept)!!
        acceptButton.isSelected = false
        acceptButton.text = buttonAccept
        val okButton = view.findViewById<TextView>(R.id.sk_consent_unity_button_ok)!!
        okButton.isEnabled = false
        okButton.text = buttonOk
        okButton.setOnClickListener {
            dependencies.logger.logDebug("[UnityConsentPopup][onAcceptButtonClick]")
            // Closing the scope completes the flow normally, which lets the collector's collect
            // call return.
            scope.close()
        }
        // Toggling the accept checkbox enables or disables the OK button.
        acceptButton.setOnClickListener {
            // The new state is the inverse of the button's own state. The first tap turns false
            // into true and enables OK; a second tap turns it back to false and disables OK again.
            val selected = !acceptButton.isSelected
            iconAccept.isSelected = selected
            acceptButton.isSelected = selected
            okButton.isEnabled = selected
        }
        val privacyButton = view.findViewById<TextView>(R.id.sk_consent_unity_privacy)!!
        privacyButton.text = privacy
        privacyButton.setOnClickListener {
            dependencies.logger.logDebug("[UnityConsentPopup][onPrivacyButtonClick]")
            // trySend does not suspend, so it can be called from a click listener; its result is
            // ignored, so a send that fails, for example after close, is silently dropped.
            scope.trySend(Unit)
        }
        return dialog
    }
}
