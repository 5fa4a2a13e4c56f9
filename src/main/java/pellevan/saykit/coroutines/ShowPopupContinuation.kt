package pellevan.saykit.coroutines

internal class ShowPopupContinuation(
    private val popup: RateAppPopup
) {
    suspend operator fun invoke() {
        // Shows the held rate-app popup; nothing is returned to the caller.
        popup.show()
    }
}
