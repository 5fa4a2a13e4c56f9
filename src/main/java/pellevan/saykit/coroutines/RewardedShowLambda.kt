package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

/**
 * Same pattern for rewarded ads: shows through the wrapper's rewarded loader.
 */
internal suspend fun rewardedShowLambda(): Unit = MaxMediationWrapper.adRewardedLoader.show()
