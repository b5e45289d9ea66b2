/*
 * The three states a peek processor can report.
 */
package com.maverick.mtask

enum class PeekProcessorState {
    ToNextStep,
    Waiting,
    FINISH
}
