package com.maverick.mtask

/**
 * Outcome of PeekFileProcessor.compound: the path of the file to upload, empty when preparing it
 * failed.
 */
data class CompoundResult(val sourceFile: String)
