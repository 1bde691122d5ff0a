package ru.norlera.ai.data

import kotlinx.serialization.Serializable

/**
 * Перечисление статусов диагностического процесса пользователя.
 */
@Serializable
enum class DiagnosticStatus {
    /**
     * Serialized by constant name, so renaming breaks already stored values.
     */
    PENDING_START,
    IN_PROGRESS,
    AWAITING_TAGS
}
