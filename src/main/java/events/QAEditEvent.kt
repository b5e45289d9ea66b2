package events

/**
 * Posted on RxBus when an answer to a profile question was saved; carries the question and answer.
 */
data class QAEditEvent(val questionDesc: String, val answer: String)
