/*
 * Adds numeric query parameters by converting them to strings with asString. A string parameter is
 * added only when it is non-null; otherwise the builder is returned unchanged.
 */
@file:JvmName("HttpUrlKt")

package pellevan.saykit.util

import okhttp3.HttpUrl

import pellevan.shared.util.asString

fun HttpUrl.Builder.addQueryParameter(name: String, value: Double): HttpUrl.Builder = addQueryParameter(name, value.asString)

fun HttpUrl.Builder.addQueryParameter(name: String, value: Int): HttpUrl.Builder = addQueryParameter(name, value.asString)

fun HttpUrl.Builder.addQueryParameter(name: String, value: Long): HttpUrl.Builder = addQueryParameter(name, value.asString)

fun HttpUrl.Builder.putQuery(name: String, value: String?) = value?.let { addQueryParameter(name, value) } ?: this
