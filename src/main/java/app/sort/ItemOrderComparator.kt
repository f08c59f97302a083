/*
 * Orders notes by getAutoId(), with the direction fixed at construction: Ascending puts smaller
 * ids first and Descending reverses each result.
 */
package app.sort

import app.db.NoteEntity
import java.util.Comparator

class ItemOrderComparator(private val mType: SortOrder) : Comparator<NoteEntity> {
  enum class SortOrder {
    Ascending, Descending
  }

  override fun compare(item1: NoteEntity, item2: NoteEntity): Int {
    when (mType) {
      SortOrder.Ascending -> {
        if (item1.getAutoId() > item2.getAutoId()) {
          return 1
        } else if (item1.getAutoId() < item2.getAutoId()) {
          return -1
        }
        return 0
      }
      // For item1 with id 3 and item2 with id 7, Ascending returns -1 while this branch returns 1.
      SortOrder.Descending -> {
        if (item1.getAutoId() > item2.getAutoId()) {
          return -1
        } else if (item1.getAutoId() < item2.getAutoId()) {
          return 1
        }
        return 0
      }
    }
  }
}
