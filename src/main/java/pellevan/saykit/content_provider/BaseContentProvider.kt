package pellevan.saykit.content_provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import pellevan.saykit.ServiceLocator

/**
 * Started by the system before any activity, so ServiceLocator gets the Application early. It
 * serves no data: queries give null and changes touch nothing.
 */
open class BaseContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        ServiceLocator.init(context!!.applicationContext as Application)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int = 0
}
