/*
 * Orders diary entries newest first by their createdAt values.
 */
package ru.norlera.ai.root.main

import ru.norlera.ai.domain.models.DiaryEntry

/**
 * diary entries sorting descending by createdAt
 */
private class DeleteDiaryEntryCreatedAtDescendingComparator<T> : Comparator<DiaryEntry> {
    override fun compare(a: DiaryEntry, b: DiaryEntry): Int {
        // Swapped arguments: createdAt 5 versus 3 gives a negative result, so 5 sorts first.
        return compareValues(b.createdAt, a.createdAt)
    }
}
