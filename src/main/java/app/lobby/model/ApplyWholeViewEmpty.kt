/*
 * A MentionItem subtype with no data, told apart only by its class.
 */
package app.lobby.model

class ApplyWholeViewEmpty() : MentionItem() {

}
