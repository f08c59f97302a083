/*
 * Tests the widget's view factory under Robolectric against a real note database and shared
 * preferences. Notes go straight into the text_v3 table, and a new factory is loaded through
 * onCreate and onDataSetChanged. Rows are then inflated to read their text, colours and fill-in
 * intent.
 */
package app.widget

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.RemoteViewsService.RemoteViewsFactory
import android.widget.TextView
import app.db.NoteDatabaseHelper
import app.db.WidgetPreferences
import app.intent.NoteActions
import com.happylife.easynote2.R
import java.text.DateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetRemoteViewsServiceTest {
  private val context: Context = RuntimeEnvironment.getApplication()
  private val database by lazy { NoteDatabaseHelper(context).writableDatabase }
  private val preferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)

  /**
   * Inserts a note for widget 0 with zero alarms, using the given text colour for both title and
   * note.
   */
  private fun addNote(title: String, note: String, time: Long, titleBg: Int, noteBg: Int, text: Int) {
    val values = ContentValues()
    values.put("widget_id", 0)
    values.put("title", title)
    values.put("note", note)
    values.put("time", time)
    values.put("title_bg_color", titleBg)
    values.put("title_text_color", text)
    values.put("note_bg_color", noteBg)
    values.put("note_text_color", text)
    values.put("alarm_time", 0L)
    values.put("alarm_sound", 0L)
    database.insert("text_v3", null, values)
  }

  private fun bindFactory(): RemoteViewsFactory {
    // Builds a new service and factory per call, so the load sees all inserts and preference
    // writes made before it.
    val service = Robolectric.buildService(WidgetRemoteViewsService::class.java).create().get()
    return service.onGetViewFactory(Intent()).apply { onCreate(); onDataSetChanged() }
  }

  private fun row(factory: RemoteViewsFactory, position: Int): View {
    val views = factory.getViewAt(position)
    // Flagged as a collection child before apply, as in a list widget host.
    views.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD)
    return views.apply(context, null)
  }

  private fun titles(factory: RemoteViewsFactory) =
    (0 until factory.count).map { row(factory, it).requireViewById<TextView>(R.id.widget_title_tv).text.toString() }

  // Each sort index gives these notes another order: by id A B C D.
  private fun addNotesToSort() {
    val opaque = 0xFF000000.toInt()
    addNote("Banana", "b", 200, 0x7F00FF00, -1, opaque or 0xFF00)
    addNote("Plum", "p", 400, 0xFFFF0000.toInt(), -1, opaque)
    addNote("Apple", "a", 100, 0x400000FF, -1, opaque or 0xFF)
    addNote("Kiwi", "k", 300, opaque, -1, 0x7F000000)
  }

  @Test
  fun showsEachNoteAsARow() {
    // An empty table gives no rows, and the helper opens the schema at version 3.
    assertEquals(0, bindFactory().count)
    assertEquals(3, database.version)

    addNote("Groceries", "milk", 3_000, 0xFFFF0000.toInt(), 0xFFFFFF00.toInt(), 0xFF0000FF.toInt())
    // The blank title should be replaced by the note trimmed and cut to eighteen characters,
    // giving "a note longer than".
    addNote(" ", "  a note longer than eighteen characters ", 2_000, -1, -1, 0xFF000000.toInt())
    addNote("Third", "", 1_000, -1, -1, 0xFF000000.toInt())
    val factory = bindFactory()
    assertEquals(3, factory.count)
    assertEquals(listOf("Groceries", "a note longer than", "Third"), titles(factory))
    // Rows come newest time first, which here is also insertion order, so position 2 holds Third
    // with id 3.
    assertEquals(3L, factory.getItemId(2))
    assertTrue(factory.hasStableIds())
    assertEquals(1, factory.viewTypeCount)
    assertEquals(null, factory.loadingView)

    val row = row(factory, 0)
    val title = row.requireViewById<TextView>(R.id.widget_title_tv)
    val time = row.requireViewById<TextView>(R.id.widget_time_tv)
    // The title background colour is drawn as a bitmap swatch, the note background fills the row,
    // and the text colour goes to both title and time.
    val swatch = row.requireViewById<ImageView>(R.id.widgetTitleColorIv).drawable as BitmapDrawable
    assertEquals(DateFormat.getDateTimeInstance().format(Date(3_000)), time.text.toString())
    assertEquals(0xFFFF0000.toInt(), swatch.bitmap.getPixel(0, 0))
    assertEquals(0xFFFFFF00.toInt(), (row.background as ColorDrawable).color)
    assertEquals(0xFF0000FF.toInt(), title.currentTextColor)
    assertEquals(0xFF0000FF.toInt(), time.currentTextColor)
    // The fill-in intent is read back from the row's tag and must carry the edit action and the
    // first note's id, 1.
    val fillIn = (row.getTag(com.android.internal.R.id.fillInIntent) as RemoteViews.RemoteResponse).getLaunchOptions(row).first
    assertEquals(NoteActions.getEditQueryAction(), fillIn.action)
    assertEquals(1, fillIn.getIntExtra(NoteActions.getQueryExtraNoteId(), -1))
  }

  @Test
  fun sortsRowsByTheStoredSortIndex() {
    addNotesToSort()
    val newestFirst = listOf("Plum", "Kiwi", "Banana", "Apple")
    // Expected orders: indices 0 and 1 sort by id up and down, 2 by time newest first, and 3 by
    // title. Index 4 sorts by title background and 5 by text colour, both as signed ints, so
    // Kiwi's 0xFF000000 background comes before Apple's 0x400000FF. An unknown index such as 9,
    // like no stored index, falls back to newest first.
    val orders = mapOf(
      0L to listOf("Banana", "Plum", "Apple", "Kiwi"),
      1L to listOf("Kiwi", "Apple", "Plum", "Banana"),
      2L to newestFirst,
      3L to listOf("Apple", "Banana", "Kiwi", "Plum"),
      4L to listOf("Kiwi", "Plum", "Apple", "Banana"),
      5L to listOf("Plum", "Apple", "Banana", "Kiwi"),
      9L to newestFirst
    )
    assertEquals(newestFirst, titles(bindFactory()))
    for ((index, order) in orders) {
      // Committed synchronously so the next load reads the new index.
      preferences.edit().putLong("flutter.LISTVIEW_SORT_INDEX", index).commit()
      assertEquals("sort index $index", order, titles(bindFactory()))
    }
  }

  @Test
  fun refreshReloadsNotesAndSortIndex() {
    addNotesToSort()
    preferences.edit().putLong("flutter.LISTVIEW_SORT_INDEX", 0).commit()
    val factory = bindFactory()
    // The note and index changed after loading show up only through onDataSetChanged; Fig, with
    // the highest id, leads index 1's descending-id order.
    addNote("Fig", "f", 500, -1, -1, -1)
    preferences.edit().putLong("flutter.LISTVIEW_SORT_INDEX", 1).commit()
    factory.onDataSetChanged()
    assertEquals(listOf("Fig", "Kiwi", "Apple", "Plum", "Banana"), titles(factory))
  }

  @Test
  fun widgetPreferencesKeepWidgetIdsAndUpdateFlag() {
    // A second instance must read back what the first stored, with ids returned as integers.
    val settings = WidgetPreferences(context)
    assertTrue(settings.getWidgetIds().isEmpty())
    assertTrue(settings.getDoUpdateWidget())
    settings.addWidgetId("7")
    settings.addWidgetId("9")
    settings.removeWidgetId("7")
    settings.setDoUpdateWidget(false)
    val reopened = WidgetPreferences(context)
    assertEquals(listOf(9), reopened.getWidgetIds())
    assertFalse(reopened.getDoUpdateWidget())
  }
}
