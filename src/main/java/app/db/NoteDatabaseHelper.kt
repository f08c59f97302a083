/*
 * Opens the app's SQLite note database and reads every row back into NoteEntity objects. On first
 * open, the note table is created from NoteTableContract's statement. getAllNotes calls queryRows,
 * which selects the eleven contract columns with an optional filter. getAllNotes then walks the
 * cursor by position, maps each column by name, and closes the cursor. Both read methods are
 * synchronized on the helper instance, so concurrent callers on one helper run one at a time.
 */
package app.db

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class NoteDatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, NoteDatabaseHelper.databaseName, null, NoteDatabaseHelper.databaseVersion) {
    companion object {
        private const val databaseName = "EasyNote2"
        private const val databaseVersion = 3
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is new. Because the statement uses
     * IF NOT EXISTS, running it on a database that already has the table would leave that table as
     * it is.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(NoteTableContract.getCreateTableSql())
    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    @Synchronized
    private fun queryRows(whereClause: String?, whereArgs: Array<String>?): Cursor {
        return readableDatabase.query(
            NoteTableContract.getTableName(),
            arrayOf(
                NoteTableContract.getAutoIdColumn(),
                NoteTableContract.getWidgetIdColumn(),
                NoteTableContract.getTitleColumn(),
                NoteTableContract.getNoteColumn(),
                NoteTableContract.getTimeColumn(),
                NoteTableContract.getTitleBgColorColumn(),
                NoteTableContract.getTitleTextColorColumn(),
                NoteTableContract.getNoteBgColorColumn(),
                NoteTableContract.getNoteTextColorColumn(),
                NoteTableContract.getAlarmTimeColumn(),
                NoteTableContract.getAlarmSoundColumn()
            ),
            whereClause,
            whereArgs,
            null,
            null,
            null
        )
    }

    @Synchronized
    @SuppressLint("Range")
    fun getAllNotes(): ArrayList<NoteEntity> {
        // Stays empty when the table has no rows, because cursor.count is then 0 and the loop
        // never runs.
        val rows = ArrayList<NoteEntity>()
        val cursor = queryRows(null, null)
        // Moves by absolute position, so a cursor with count 3 visits positions 0, 1 and 2 in
        // turn.
        for (i in 0 until cursor.count) {
            cursor.moveToPosition(i)
            // getColumnIndex can return -1 for an unknown name, which is why Range is suppressed.
            // Every name looked up here is one that queryRows put in its projection.
            val autoId =
                cursor.getInt(cursor.getColumnIndex(NoteTableContract.getAutoIdColumn()))
            val widgetId =
                cursor.getInt(cursor.getColumnIndex(NoteTableContract.getWidgetIdColumn()))
            val title =
                cursor.getString(cursor.getColumnIndex(NoteTableContract.getTitleColumn()))
            val content =
                cursor.getString(cursor.getColumnIndex(NoteTableContract.getNoteColumn()))
            val time =
                cursor.getLong(cursor.getColumnIndex(NoteTableContract.getTimeColumn()))
            val titleBgColor =
                cursor.getInt(cursor.getColumnIndex(NoteTableContract.getTitleBgColorColumn()))
            val titleTextColor =
                cursor.getInt(cursor.getColumnIndex(NoteTableContract.getTitleTextColorColumn()))
            val noteBgColor =
                cursor.getInt(cursor.getColumnIndex(NoteTableContract.getNoteBgColorColumn()))
            val noteTextColor =
                cursor.getInt(cursor.getColumnIndex(NoteTableContract.getNoteTextColorColumn()))
            val alarmTime =
                cursor.getLong(cursor.getColumnIndex(NoteTableContract.getAlarmTimeColumn()))
            val alarmSound =
                cursor.getLong(cursor.getColumnIndex(NoteTableContract.getAlarmSoundColumn()))
            rows.add(
                NoteEntity(
                    autoId,
                    widgetId,
                    title,
                    content,
                    time,
                    titleBgColor,
                    titleTextColor,
                    noteBgColor,
                    noteTextColor,
                    alarmTime,
                    alarmSound
                )
            )
        }
        // Releases the cursor once every row has been copied into entities, which keep no
        // reference to it.
        cursor.close()
        return rows
    }
}
