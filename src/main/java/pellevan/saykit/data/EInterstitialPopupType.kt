package pellevan.saykit.data

/**
 * Popup shown around an interstitial, chosen by the ad group's show_popup value.
 */
enum class EInterstitialPopupType(private val showPopup: Int) {
    Disabled(0),
    Splash(1),
    TimerTop(2),
    TimerBottom(3),
    Custom(4),
    ;

    companion object {
        // Values outside 0 through 4 mean no popup.
        fun create(showPopup: Int): EInterstitialPopupType =
            values().firstOrNull { it.showPopup == showPopup } ?: Disabled
    }
}
