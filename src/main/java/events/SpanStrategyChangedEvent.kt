package events

/**
 * The room switched the span strategy that sizes its speaker seats; seat views re-measure.
 */
class SpanStrategyChangedEvent
