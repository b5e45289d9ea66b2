package com.maverick.multimedia.graph.component

import android.os.Bundle
import app.media.pipeline.BundleLoader
import app.media.pipeline.Outcome

/**
 * A recorder's sink: [arguments] starts with what the graph's builder put in and is completed by
 * the recorder (source file, size, frame rate) before [load] hands it to [process].
 */
abstract class BundleProcessor(override val arguments: Bundle) : BundleLoader<String> {

    abstract suspend fun process(bundle: Bundle): Outcome<String>

    override suspend fun load(bundle: Bundle): Outcome<String> = process(bundle)
}
