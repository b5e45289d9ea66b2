/*
 * Declares suspending loading of a Bundle into an Outcome result.
 */
package app.media.pipeline

import android.os.Bundle

interface BundleLoader<T> {

    suspend fun load(bundle: Bundle): Outcome<T>

    val arguments: Bundle
}
