/*
 * Factory that hides LoaderPopupImpl behind the LoaderPopup interface.
 */
@file:JvmName("LoaderPopupKt")

package pellevan.saykit.feature.loader

internal fun LoaderPopup(dependencies: LoaderPopup.Dependencies): LoaderPopup = LoaderPopupImpl(dependencies)
