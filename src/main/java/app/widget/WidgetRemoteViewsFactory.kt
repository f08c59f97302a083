/*
 * Supplies one row per note to an app widget list through Android's RemoteViewsFactory. Notes come
 * from the database helper and are sorted with a comparator picked from the stored sort index,
 * once at construction and again on each onDataSetChanged. getViewAt reads the sorted list by
 * position, so the list must be sorted before the host asks for views.
 */
package app.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.db.NoteDatabaseHelper
import app.db.NoteEntity
import app.db.WidgetPreferences
import app.intent.NoteActions
import app.sort.CreateTimeComparator
import app.sort.ItemFieldComparator
import app.sort.ItemOrderComparator
import app.sort.TitleComparator
import com.happylife.easynote2.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import java.util.Date

class WidgetRemoteViewsFactory(private val context: Context, private val dbHelper: NoteDatabaseHelper)
  : RemoteViewsService.RemoteViewsFactory {

  /**
   * Declared before the init block because getComparator reads it during the first sort.
   */
  private var settings = WidgetPreferences(context)

  private var items = dbHelper.getAllNotes()

  private var dateFormat: DateFormat = SimpleDateFormat.getDateTimeInstance()

  init {
    Collections.sort<NoteEntity>(items, this.getComparator())
  }

  /**
   * Maps sort index 0 to 5 to a comparator; any other value falls back to newest first.
   */
  fun getComparator(): Comparator<NoteEntity> {

    return when (settings.getSortIndex()) {
      0 -> ItemOrderComparator(ItemOrderComparator.SortOrder.Ascending)
      1 -> ItemOrderComparator(ItemOrderComparator.SortOrder.Descending)
      2 -> CreateTimeComparator()
      3 -> TitleComparator()
      4 -> ItemFieldComparator(ItemFieldComparator.SortField.TitleBg)
      5 -> ItemFieldComparator(ItemFieldComparator.SortField.ContentText)
      else -> CreateTimeComparator()
    }
  }

  override fun getCount() = items.size

  /**
   * hasStableIds is true, so each row id is the note's database id, not its position.
   */
  override fun getItemId(position: Int) = items[position].getAutoId().toLong()

  override fun getLoadingView(): RemoteViews? = null

  override fun getViewAt(position: Int): RemoteViews {
    val item = items[position]

    val view = RemoteViews(context.packageName, R.layout.item_widget)

    // set title
    val title = if (item.getTitle().trim().isNotEmpty()) {
      item.getTitle()
    } else {
      // A blank title falls back to the trimmed note text cut to 18 characters, so a 30-character
      // note shows its first 18.
      if (item.getNote().trim().length > 18) {
        item.getNote().trim().substring(0, 18)
      } else {
        item.getNote().trim()
      }
    }
    view.setTextViewText(R.id.widget_title_tv, title)

    // set title bg
    val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    // A 1x1 bitmap filled with the title color gives the image view a solid swatch.
    bitmap.eraseColor(item.getTitleBgColor())
    view.setImageViewBitmap(R.id.widgetTitleColorIv, bitmap)

    // set note bg
    view.setInt(R.id.widget_lin, "setBackgroundColor", item.getNoteBgColor())
    // set time
    view.setTextViewText(R.id.widget_time_tv, dateFormat.format(Date(item.getTime())))
    // set text color
    view.setTextColor(R.id.widget_title_tv, item.getNoteTextColor())
    view.setTextColor(R.id.widget_time_tv, item.getNoteTextColor())

    // set click listener
    val intent = Intent()
    // A fill-in intent is merged with the list's pending intent template, so each row only adds
    // the edit action and its note id.
    intent.action = NoteActions.getEditQueryAction()
    intent.putExtra(NoteActions.getQueryExtraNoteId(), item.getAutoId())
    view.setOnClickFillInIntent(R.id.widget_lin, intent)
    return view
  }

  override fun getViewTypeCount() = 1

  override fun hasStableIds() = true

  override fun onCreate() {}

  override fun onDataSetChanged() {
    // The comparator is built again here, so the sort index is read anew on each refresh.
    items = dbHelper.getAllNotes()
    Collections.sort<NoteEntity>(items, this.getComparator())
  }

  override fun onDestroy() {}
}
