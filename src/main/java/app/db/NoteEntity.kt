/*
 * Holds one row of the note table unchanged after construction, as filled by NoteDatabaseHelper.
 * Its getters expose only part of the stored fields: the widget id, the title text colour and the
 * alarm values have no accessors.
 */
package app.db

class NoteEntity(
    private val autoId: Int,
    private val widgetId: Int,
    private val title: String,
    private val content: String,
    private val time: Long,
    private val titleBgColor: Int,
    private val titleTextColor: Int,
    private val noteBgColor: Int,
    private val noteTextColor: Int,
    private val alarmTime: Long,
    private val alarmSound: Long
) {

    fun getAutoId(): Int {
        return autoId
    }

    fun getTitle(): String {
        return title
    }

    fun getNote(): String {
        return content
    }

    fun getTime(): Long {
        return time
    }

    fun getTitleBgColor(): Int {
        return titleBgColor
    }

    fun getNoteBgColor(): Int {
        return noteBgColor
    }

    fun getNoteTextColor(): Int {
        return noteTextColor
    }
}
