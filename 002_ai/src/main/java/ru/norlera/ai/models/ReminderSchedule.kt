package ru.norlera.ai.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Расписание напоминания.
 */
@Serializable
sealed interface ReminderSchedule {

    /** Однократное напоминание */
    @Serializable
    @SerialName("once")
    data class Once(
        val isoDateTime: String
    ) : ReminderSchedule

    /** Ежедневное напоминание */
    @Serializable
    @SerialName("daily")
    data class Daily(
        val hour: Int,
        val minute: Int
    ) : ReminderSchedule

    /** Еженедельное по указанным дням */
    @Serializable
    @SerialName("weekly")
    data class Weekly(
        val days: List<Int>,
        val hour: Int,
        val minute: Int
    ) : ReminderSchedule

    /** Ежемесячное */
    @Serializable
    @SerialName("monthly")
    data class Monthly(
        val dayOfMonth: Int,
        val hour: Int,
        val minute: Int
    ) : ReminderSchedule
}
