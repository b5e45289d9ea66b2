package app.chat

/**
 * Has no members; only its type is shown here.
 */
class Placeholder
