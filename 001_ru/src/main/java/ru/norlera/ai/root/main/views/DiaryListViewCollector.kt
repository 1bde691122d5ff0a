package ru.norlera.ai.root.main.views

import kotlinx.coroutines.flow.FlowCollector

/**
 * Потребитель дат [kotlinx.datetime.LocalDate] для навигации из списка дневника.
 */
private class DiaryListViewCollector(private val onNavigate: (kotlinx.datetime.LocalDate) -> Unit) : FlowCollector<kotlinx.datetime.LocalDate> {
    /**
     * Each emitted date goes straight to onNavigate; repeated dates navigate again.
     */
    override suspend fun emit(value: kotlinx.datetime.LocalDate) = onNavigate(value)
}
