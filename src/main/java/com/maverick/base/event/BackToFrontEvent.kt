/*
 * Class with no fields, so only its type carries meaning to a receiver.
 */
package com.maverick.base.event

class BackToFrontEvent
