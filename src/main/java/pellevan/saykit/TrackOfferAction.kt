package pellevan.saykit

internal class TrackOfferAction(
    private val offerId: String?
) {
    /**
     * Forwards the stored offer id unchanged to the catalogue manager's trackOffer.
     */
    suspend operator fun invoke() {
        SayKit.sayCatalogueManager.trackOffer(offerId)
    }
}
