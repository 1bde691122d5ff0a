package ru.norlera.ai.domain.models

import kotlinx.datetime.LocalDateTime

/**
 * Запись дневника.
 *
 * @property id идентификатор записи, или локальный идентификатор, начинающийся с [LOCAL_ID_PREFIX]
 * @property text текст записи
 * @property createdAt дата и время создания записи. Локальное
 * @property updatedAt дата и время обновления записи. Локальное
 */
data class DiaryEntry(
    val id: String,
    val text: String,
    val createdAt: LocalDateTime,
    val updatedAt: LocalDateTime
) {
    /**
     * Является ли запись локальной (идентификатор начинается с [LOCAL_ID_PREFIX])
     */
    fun isLocal(): Boolean = id.startsWith(LOCAL_ID_PREFIX)

    /**
     * isLocal is a plain case-sensitive prefix check, so any id beginning with this prefix, such
     * as "local_7", counts as local.
     */
    companion object {

        /**
         * Префикс, которым начинается идентификатор локальной записи
         */
        const val LOCAL_ID_PREFIX = "local_"
    }
}
