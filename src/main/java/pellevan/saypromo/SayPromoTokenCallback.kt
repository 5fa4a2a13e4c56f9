package pellevan.saypromo

/**
 * Receives the token of SayPromo.generateToken, on a background thread.
 */
fun interface SayPromoTokenCallback {
    fun onTokenGenerated(token: String)
}
