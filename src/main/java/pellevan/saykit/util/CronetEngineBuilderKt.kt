/*
 * Adds one public-key pin for host to a Cronet builder. It strips a leading sha256/ prefix,
 * Base64-decodes the rest and passes includeSubdomains as true; invalid Base64 makes the !! throw.
 */
@file:JvmName("CronetEngineBuilderKt")

package pellevan.saykit.util

import java.util.Date

import okio.ByteString.Companion.decodeBase64

import org.chromium.net.CronetEngine

fun CronetEngine.Builder.certificatePinner(host: String, pin: String, expirationDate: Date): CronetEngine.Builder {
    val actualPin = pin.replaceFirst("sha256/", "", ignoreCase = false)
    val publicKeyPin = actualPin.decodeBase64()!!.toByteArray()
    return addPublicKeyPins(host, setOf(publicKeyPin), true, expirationDate)
}
