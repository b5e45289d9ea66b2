package com.maverick.base.widget.adapter

/**
 * List edits of an editable grid adapter (the photo editor's); the same operations as
 * BaseItemOperations, carried out by a BaseItemOperationsDelegate.
 */
interface ItemOperations<T> : BaseItemOperations<T>
