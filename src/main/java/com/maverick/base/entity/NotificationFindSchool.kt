/*
 * Fieldless BaseNotification subtype that only its type distinguishes.
 */
package com.maverick.base.entity

class NotificationFindSchool : com.maverick.base.entity.BaseNotification()
