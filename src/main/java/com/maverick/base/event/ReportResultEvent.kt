/*
 * Plain class holding one flag; two instances compare by reference.
 */
package com.maverick.base.event

class ReportResultEvent(val successful: Boolean)
