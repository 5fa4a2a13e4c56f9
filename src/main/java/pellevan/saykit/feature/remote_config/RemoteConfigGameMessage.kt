/*
 * Models one game message as a code plus one text per language, read from JSON by Gson through
 * each @SerializedName key, such as "text_en" for textEnglish. Every constructor parameter has a
 * default, so Kotlin emits a no-arg constructor that Gson can call, and a language missing from
 * the JSON stays an empty string rather than null.
 */
package pellevan.saykit.feature.remote_config

import com.google.gson.annotations.SerializedName

internal class RemoteConfigGameMessage(
    @SerializedName("code")
    val key: String = "",

    @SerializedName("text_ar")
    val textArabic: String = "",

    @SerializedName("text_zh")
    val textChinese: String = "",

    @SerializedName("text_en")
    val textEnglish: String = "",

    @SerializedName("text_fr")
    val textFrench: String = "",

    @SerializedName("text_de")
    val textGerman: String = "",

    @SerializedName("text_hi")
    val textHindi: String = "",

    @SerializedName("text_id")
    val textIndonesian: String = "",

    @SerializedName("text_it")
    val textItalian: String = "",

    @SerializedName("text_ja")
    val textJapanese: String = "",

    @SerializedName("text_ko")
    val textKorean: String = "",

    @SerializedName("text_pl")
    val textPolish: String = "",

    @SerializedName("text_pt")
    val textPortuguese: String = "",

    @SerializedName("text_ru")
    val textRussian: String = "",

    @SerializedName("text_es")
    val textSpanish: String = "",

    @SerializedName("text_th")
    val textThai: String = "",

    @SerializedName("text_tr")
    val textTurkish: String = "",

    @SerializedName("text_uk")
    val textUkrainian: String = "",

    @SerializedName("text_vi")
    val textVietnamese: String = "",
) {

    /**
     * Written by hand because the class is not a data class. The arguments are positional, so they
     * must follow the constructor's order, and a property added later but left out here would take
     * its empty default in the copy.
     */
    fun copy(): RemoteConfigGameMessage {
        return RemoteConfigGameMessage(
            key,
            textArabic,
            textChinese,
            textEnglish,
            textFrench,
            textGerman,
            textHindi,
            textIndonesian,
            textItalian,
            textJapanese,
            textKorean,
            textPolish,
            textPortuguese,
            textRussian,
            textSpanish,
            textThai,
            textTurkish,
            textUkrainian,
            textVietnamese,
        )
    }
}
