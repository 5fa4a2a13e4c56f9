package pellevan.saykit.model

/**
 * What is on screen: the game or a full-screen ad. type is the code sent with ANR events (0 game
 * paused, 1 interstitial, 2 rewarded, 3 game resumed); name is sent as text.
 */
internal sealed class CurrentView(val type: Int) {
    abstract val name: String

    class Game(type: Int) : CurrentView(type) {
        override val name: String get() = "game"
    }

    sealed class Ad(type: Int, val network: String) : CurrentView(type) {
        class Interstitial(type: Int, network: String) : Ad(type, network) {
            override val name: String get() = "interstitial:$network"
        }

        class Rewarded(type: Int, network: String) : Ad(type, network) {
            override val name: String get() = "rewarded:$network"
        }
    }
}
