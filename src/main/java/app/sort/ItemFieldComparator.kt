/*
 * Orders notes by one color field chosen at construction, smallest value first: getTitleBgColor
 * for TitleBg, getNoteTextColor for ContentText.
 */
package app.sort

import app.db.NoteEntity
import java.util.Comparator

class ItemFieldComparator(private val mType: SortField) : Comparator<NoteEntity> {
  enum class SortField {
    TitleBg, ContentText
  }

  override fun compare(item1: NoteEntity, item2: NoteEntity): Int {
    when (mType) {
      SortField.TitleBg -> {
        // Colors compare as signed Int values, so an opaque color such as 0xFF000000 is negative
        // and sorts before 0x00FFFFFF.
        if (item1.getTitleBgColor() > item2.getTitleBgColor()) {
          return 1
        } else if (item1.getTitleBgColor() < item2.getTitleBgColor()) {
          return -1
        }
        return 0
      }
      SortField.ContentText -> {
        if (item1.getNoteTextColor() > item2.getNoteTextColor()) {
          return 1
        } else if (item1.getNoteTextColor() < item2.getNoteTextColor()) {
          return -1
        }
        return 0
      }
    }
  }
}
