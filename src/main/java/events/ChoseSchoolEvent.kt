/*
 * Carries a chosen school's name, id, city, state and profile flag.
 */
package events

data class ChoseSchoolEvent(
    val schoolName: String,
    val city: String,
    val schoolId: String,
    val state: String,
    val isFromProfile: Boolean
)
