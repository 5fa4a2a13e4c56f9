package pellevan.saykit

internal class TrackOfferAction(
    private val source: String?
) {
    /**
     * Forwards the stored source unchanged to the catalogue manager's trackOffer.
     */
    suspend operator fun invoke() {
        SayKit.sayCatalogueManager.trackOffer(source)
    }
}
