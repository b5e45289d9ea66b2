package com.maverick.base.database.base

/**
 * Common supertype of the Room entities. It declares no columns, so every table is defined by its
 * own entity class alone.
 */
abstract class BaseEntity
