/*
 * Drives image loading for a picker through one LoaderManager. onCreate must run first: it keeps a
 * weak reference to the activity, its LoaderManager and the callbacks. Each loader LoaderManager
 * asks this helper to create is recorded, so onDestroy can destroy them all. Loaded cursors go to
 * LoaderCallbacks.onCursorLoaded, and resets go to LoaderCallbacks.onLoaderReset.
 */
package loader

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.maverick.album.SelectionManager
import java.lang.ref.WeakReference

/**
 * Loads the device's images of the types in SelectionManager.mimeType from MediaStore, oldest
 * first, and hands each loaded cursor to the callbacks given to onCreate.
 */
class LoaderHelper : LoaderManager.LoaderCallbacks<Cursor> {

    interface LoaderCallbacks {
        fun onCursorLoaded(data: Cursor)

        fun onLoaderReset()
    }

    private var contextRef: WeakReference<Context>? = null
    private var callbacks: LoaderCallbacks? = null
    /**
     * Ids of the loaders created through onCreateLoader; a set keeps a repeated id only once.
     */
    private val loaderIds = mutableSetOf<Int>()

    lateinit var loaderManager: LoaderManager

    fun onCreate(activity: FragmentActivity, callbacks: LoaderCallbacks) {
        contextRef = WeakReference(activity)
        loaderManager = LoaderManager.getInstance(activity)
        this.callbacks = callbacks
    }

    /** Destroys the loaders this helper started and drops the callbacks. */
    fun onDestroy() {
        // Guards against onDestroy running before onCreate, when reading the lateinit field would
        // throw.
        if (::loaderManager.isInitialized) {
            loaderIds.forEach { loaderManager.destroyLoader(it) }
        }
        loaderIds.clear()
        callbacks = null
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        loaderIds.add(id)
        // Throws if onCreate never ran or the activity has already been collected.
        val context = contextRef?.get() ?: throw IllegalStateException("onCreate was not called")
        val mimeTypes = SelectionManager.getInstance().mimeType.map { it.mimeTypeName }
        // One ? per MIME type, bound to mimeTypes below; two types give "IN (?,?) AND size > 0",
        // which leaves out zero-byte entries.
        val selection = MediaStore.MediaColumns.MIME_TYPE + " IN (" +
                mimeTypes.joinToString(",") { "?" } + ") AND " + MediaStore.MediaColumns.SIZE + " > 0"
        return CursorLoader(
            context,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE
            ),
            selection,
            mimeTypes.toTypedArray(),
            MediaStore.MediaColumns.DATE_ADDED + " ASC"
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // A null cursor is not passed on.
        if (data != null) {
            callbacks?.onCursorLoaded(data)
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        callbacks?.onLoaderReset()
    }
}
