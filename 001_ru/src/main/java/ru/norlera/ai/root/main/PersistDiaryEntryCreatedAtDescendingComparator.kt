/*
 * Sorts diary entries newest first by createdAt.
 */
package ru.norlera.ai.root.main

import ru.norlera.ai.domain.models.DiaryEntry

/**
 * diary entries sorting descending by createdAt
 */
private class PersistDiaryEntryCreatedAtDescendingComparator<T> : Comparator<DiaryEntry> {
    override fun compare(a: DiaryEntry, b: DiaryEntry): Int {
        // With a at 5 and b at 3, compareValues(3, 5) is negative, placing a first.
        return compareValues(b.createdAt, a.createdAt)
    }
}
