package event

/**
 * Posted once the community culture was signed from a screen that has no follow-up action of its
 * own; subscribers only react to its type.
 */
class SignCommunityCultureEvent
