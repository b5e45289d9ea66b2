/*
 * Pairs a PeekProcessorState with a FileUpload as one immutable value.
 */
package com.maverick.mtask

import app.chat.FileUpload

data class QueryResult(val state: PeekProcessorState, val fileUpload: FileUpload)
