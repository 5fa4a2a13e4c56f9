/*
 * Opens three SharedPreferences files named by SharedPreferencesNames: default, SayKit and Unity.
 * Each create call asks the Context again, and Android returns the same instance for the same name
 * within a process.
 */
package pellevan.saykit.common

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

internal interface SharedPreferencesFactory {

    fun createDefault(): SharedPreferences

    fun createSayKit(): SharedPreferences

    fun createUnity(): SharedPreferences

    interface Dependencies {
        val context: Context
        val sharedPreferencesNames: SharedPreferencesNames
    }
}

internal fun SharedPreferencesFactory(dependencies: SharedPreferencesFactory.Dependencies): SharedPreferencesFactory =
    object : SharedPreferencesFactory, SharedPreferencesFactory.Dependencies by dependencies {
        // MODE_PRIVATE limits the file to this app's user id.
        override fun createDefault(): SharedPreferences =
            context.getSharedPreferences(sharedPreferencesNames.default, MODE_PRIVATE)

        override fun createSayKit(): SharedPreferences =
            context.getSharedPreferences(sharedPreferencesNames.sayKit, MODE_PRIVATE)

        // The Unity file is opened with the same private mode, so that code reads the same name
        // through the same Context.
        override fun createUnity(): SharedPreferences =
            context.getSharedPreferences(sharedPreferencesNames.unity, MODE_PRIVATE)
    }
