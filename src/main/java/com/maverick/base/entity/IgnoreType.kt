/*
 * Empty open base class; without an equals override, instances compare by identity.
 */
package com.maverick.base.entity

open class IgnoreType
