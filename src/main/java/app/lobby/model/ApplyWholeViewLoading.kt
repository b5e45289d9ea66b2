/*
 * Another MentionItem subtype with no data, identified only by its class.
 */
package app.lobby.model

class ApplyWholeViewLoading() : MentionItem() {
}
