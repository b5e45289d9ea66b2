/*
 * Declares an empty class with no members or behavior.
 */
package com.maverick.common.viewmodel

class ViewModelEvent {

}
