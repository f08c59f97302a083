/*
 * Holds the intent action strings and the extra key name used by this app's intents. They are
 * exposed through companion getters, so the code that sends these intents and the code that
 * receives them match on the same strings.
 */
package app.intent

class NoteActions {
    companion object {
        private const val addNoteAction = "com.example.easynote2.action.ADD_NOTE"
        private const val editQueryAction = "com.example.easynote2.action.EDIT_QUERY"
        private const val queryExtraNoteId = "query_extra_note_id"

        fun getAddNoteAction(): String {
            return addNoteAction
        }

        fun getEditQueryAction(): String {
            return editQueryAction
        }

        fun getQueryExtraNoteId(): String {
            return queryExtraNoteId
        }
    }
}
