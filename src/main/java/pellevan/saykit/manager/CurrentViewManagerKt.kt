/*
 * Keeps the current view in one mutable property. Each transition replaces it and tracks an
 * activity event that carries the view's name. paramInt1 is 1 for an interstitial, 2 for a
 * rewarded ad and 0 for both game states. paramInt2 is 1 only on resumeGame.
 */
package pellevan.saykit.manager

import pellevan.saykit.model.CurrentView

internal fun CurrentViewManager(dependencies: CurrentViewManager.Dependencies): CurrentViewManager {
    return object : CurrentViewManager, CurrentViewManager.Dependencies by dependencies {
        /**
         * Starts as Game(0), the same value that pauseGame sets, until the first transition is
         * called.
         */
        override var value: CurrentView = CurrentView.Game(0)

        override fun pauseAdInterstitial(network: String) {
            val interstitial = CurrentView.Ad.Interstitial(1, network)
            value = interstitial
            eventsTracker.track("activity", paramInt1 = 1, paramInt2 = 0, paramString1 = interstitial.name)
        }

        override fun pauseAdRewarded(network: String) {
            val rewarded = CurrentView.Ad.Rewarded(2, network)
            value = rewarded
            eventsTracker.track("activity", paramInt1 = 2, paramInt2 = 0, paramString1 = rewarded.name)
        }

        override fun pauseGame() {
            val game = CurrentView.Game(0)
            value = game
            eventsTracker.track("activity", paramInt1 = 0, paramInt2 = 0, paramString1 = game.name)
        }

        override fun resumeGame() {
            val game = CurrentView.Game(3)
            value = game
            eventsTracker.track("activity", paramInt1 = 0, paramInt2 = 1, paramString1 = game.name)
        }
    }
}
