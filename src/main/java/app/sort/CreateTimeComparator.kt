/*
 * Orders notes newest first: a larger getTime() value sorts earlier, and equal times compare as 0.
 */
package app.sort

import app.db.NoteEntity
import java.util.Comparator

class CreateTimeComparator : Comparator<NoteEntity> {
  override fun compare(item1: NoteEntity, item2: NoteEntity): Int {
    if (item1.getTime() > item2.getTime()) {
      return -1
    } else if (item1.getTime() < item2.getTime()) {
      return 1
    }
    return 0
  }
}
