package ru.norlera.ai.shared.compose.inputs

import androidx.compose.ui.text.input.OffsetMapping

/**
 * Maps offsets between the *content* text and the *rendered* text (content
 * enriched with a visual line prefix per line). Line i's prefix of width w
 * inserts w characters at the line's content start.
 */
class PrefixOffsetMapping(
    private val lineStarts: List<Int>,
    private val prefixLengths: List<Int>,
) : OffsetMapping {

    /** Offsets at or after a line's content start move by every earlier/equal prefix. */
    override fun originalToTransformed(offset: Int): Int {
        var add = 0
        for (i in lineStarts.indices) {
            // lineStarts must be ascending. Example: starts [0, 5], prefixes [2, 2]: offset 4 maps
            // to 6, offset 5 to 9.
            if (lineStarts[i] > offset) break
            add += prefixLengths[i]
        }
        return offset + add
    }

    override fun transformedToOriginal(offset: Int): Int {
        var orig = 0
        var acc = 0
        for (i in lineStarts.indices) {
            val start = lineStarts[i] + acc
            if (offset < start) break
            val contentStart = start + prefixLengths[i]
            // Offsets inside a prefix snap to that line's content start; in the example above, 7
            // and 8 both map to 5.
            orig = if (offset < contentStart) lineStarts[i] else lineStarts[i] + (offset - contentStart)
            acc += prefixLengths[i]
        }
        return orig
    }
}
