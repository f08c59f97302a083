/*
 * Keeps the note table's name, column names and CREATE TABLE statement in one place, reached
 * through companion getters. This way NoteDatabaseHelper's schema and its queries use the same
 * strings. The statement is assembled from the same constants the getters return, so renaming a
 * constant changes both the schema and every query together.
 */
package app.db

class NoteTableContract {
    companion object {
        /**
         * For an existing database, onCreate does not run again. A different name here would
         * therefore not be created there, and queries would target a table that does not exist.
         */
        private const val tableName = "text_v3"
        private const val autoIdColumn = "auto_id"
        private const val widgetIdColumn = "widget_id"
        private const val titleColumn = "title"
        private const val noteColumn = "note"
        private const val timeColumn = "time"
        private const val titleBgColorColumn = "title_bg_color"
        private const val titleTextColorColumn = "title_text_color"
        private const val noteBgColorColumn = "note_bg_color"
        private const val noteTextColorColumn = "note_text_color"
        private const val alarmTimeColumn = "alarm_time"
        private const val alarmSoundColumn = "alarm_sound"
        /**
         * Built once when the companion is initialized, by concatenating the constants above in
         * the same order as the helper's projection.
         */
        private val createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
            autoIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            widgetIdColumn + " INTEGER, " +
            titleColumn + " TEXT, " +
            noteColumn + " TEXT, " +
            timeColumn + " INTEGER, " +
            titleBgColorColumn + " INTEGER, " +
            titleTextColorColumn + " INTEGER, " +
            noteBgColorColumn + " INTEGER, " +
            noteTextColorColumn + " INTEGER, " +
            alarmTimeColumn + " INTEGER, " +
            alarmSoundColumn + " INTEGER)"

        fun getAlarmSoundColumn(): String {
            return alarmSoundColumn
        }

        fun getAlarmTimeColumn(): String {
            return alarmTimeColumn
        }

        fun getAutoIdColumn(): String {
            return autoIdColumn
        }

        fun getNoteColumn(): String {
            return noteColumn
        }

        fun getNoteBgColorColumn(): String {
            return noteBgColorColumn
        }

        fun getNoteTextColorColumn(): String {
            return noteTextColorColumn
        }

        fun getCreateTableSql(): String {
            return createTableSql
        }

        fun getTableName(): String {
            return tableName
        }

        fun getTimeColumn(): String {
            return timeColumn
        }

        fun getTitleColumn(): String {
            return titleColumn
        }

        fun getTitleBgColorColumn(): String {
            return titleBgColorColumn
        }

        fun getTitleTextColorColumn(): String {
            return titleTextColorColumn
        }

        fun getWidgetIdColumn(): String {
            return widgetIdColumn
        }
    }
}
