/*
 * Serializable diagnostic dialog snapshot; by default it starts PENDING_START at question index
 * zero, with no answers.
 */
package ru.norlera.ai.data

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticDialogState(
    val type: String,
    val status: DiagnosticStatus = DiagnosticStatus.PENDING_START,
    val currentQuestionIndex: Int = 0,
    val answers: List<Int> = emptyList()
)
