/*
 * Pairs one parameter name with its value, both mutable non-null strings.
 */
package com.maverick.base.entity

class HttpBean(var paramsName: String, var paramsValue: String)
