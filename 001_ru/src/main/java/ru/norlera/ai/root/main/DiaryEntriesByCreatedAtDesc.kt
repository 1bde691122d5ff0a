package ru.norlera.ai.root.main

import java.util.Comparator
import ru.norlera.ai.domain.models.DiaryEntry

/** Сортировка по дате создания: сначала более поздние записи. */
class DiaryEntriesByCreatedAtDesc<T> : Comparator<DiaryEntry> {
    /**
     * Swapping the arguments reverses natural order, putting the newest createdAt first.
     */
    override fun compare(a: DiaryEntry, b: DiaryEntry): Int =
        compareValues(b.createdAt, a.createdAt)
}
