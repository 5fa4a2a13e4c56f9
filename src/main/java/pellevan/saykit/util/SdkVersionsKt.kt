/*
 * Reports the Adjust SDK version with every "android" removed, and reports the AppLovin SDK
 * version as that library's constant.
 */
@file:JvmName("SdkVersionsKt")

package pellevan.saykit.util

import com.adjust.sdk.Adjust
import com.applovin.sdk.AppLovinSdk

import pellevan.adapters.applovin.SdkVersions

val SdkVersions.adjust: String get() {
    val adjustSdkVersionWithPrefix = Adjust.getSdkVersion()

    return adjustSdkVersionWithPrefix.replace("android", "")
}

val SdkVersions.appLovin: String get() = AppLovinSdk.VERSION
