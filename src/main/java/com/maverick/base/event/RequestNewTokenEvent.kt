/*
 * Class without fields whose instances compare by identity, not by value.
 */
package com.maverick.base.event

class RequestNewTokenEvent
