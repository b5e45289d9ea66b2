package com.maverick.base.widget

import android.text.Layout

/**
 * Reduces every line's resolved alignment to one value: LEFT for no lines, MIXED when the lines
 * differ, else the shared value.
 */
internal fun getExplicitAlignment(layout: Layout): ExplicitLayoutAlignment {
  // Assuming as left alignment by default
  if (layout.lineCount == 0) return ExplicitLayoutAlignment.LEFT
  val alignments = ArrayList<ExplicitLayoutAlignment>()
  for (lineNumber in 0 until layout.lineCount) {
    getLineExplicitAlignment(layout, lineNumber)?.let { alignments.add(it) }
  }
  val ambiguousAlignments = alignments.distinct()
  // Equal values are merged, so MIXED is only given when lines have differing alignments.
  return if (ambiguousAlignments.size > 1) {
    ExplicitLayoutAlignment.MIXED
  } else {
    ambiguousAlignments.firstOrNull() ?: ExplicitLayoutAlignment.LEFT
  }
}

private fun getLineExplicitAlignment(
  layout: Layout,
  line: Int
): ExplicitLayoutAlignment? {
  if (line < 0 || line >= layout.lineCount) return null
  val isParagraphLtr = layout.getParagraphDirection(line) == Layout.DIR_LEFT_TO_RIGHT
  val paragraphAlignment = layout.getParagraphAlignment(line)
  return when {
    // Compared by enum name, so ALIGN_RIGHT and ALIGN_LEFT match without naming those constants in
    // code.
    paragraphAlignment.name == "ALIGN_RIGHT" -> {
      // Always an explicit right alignment
      ExplicitLayoutAlignment.RIGHT
    }
    paragraphAlignment.name == "ALIGN_LEFT" -> {
      // Always an explicit left alignment
      ExplicitLayoutAlignment.LEFT
    }
    paragraphAlignment == Layout.Alignment.ALIGN_CENTER -> {
      // ALIGN_CENTER does not depend on paragraph direction, always an explicit center alignment
      ExplicitLayoutAlignment.CENTER
    }
    else -> {
      // ALIGN_NORMAL and ALIGN_OPPOSITE are resolved against the paragraph direction
      if (isParagraphLtr && paragraphAlignment == Layout.Alignment.ALIGN_NORMAL) {
        ExplicitLayoutAlignment.LEFT
      } else if (isParagraphLtr && paragraphAlignment == Layout.Alignment.ALIGN_OPPOSITE) {
        ExplicitLayoutAlignment.RIGHT
      } else if (paragraphAlignment == Layout.Alignment.ALIGN_NORMAL) {
        ExplicitLayoutAlignment.RIGHT
      } else {
        ExplicitLayoutAlignment.LEFT
      }
    }
  }
}
