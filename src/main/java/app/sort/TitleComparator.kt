package app.sort

import app.db.NoteEntity
import java.util.Comparator

class TitleComparator : Comparator<NoteEntity> {
  override fun compare(item1: NoteEntity, item2: NoteEntity): Int {
    val firstTitle = item1.getTitle()
    val secondTitle = item2.getTitle()
    // Only the first character counts. An empty title compares as a space.
    val firstLetter = if (firstTitle.isNotEmpty()) firstTitle[0] else ' '
    val secondLetter = if (secondTitle.isNotEmpty()) secondTitle[0] else ' '
    return if (firstLetter > secondLetter) {
      1
    } else if (firstLetter < secondLetter) {
      -1
    } else 0
  }
}
