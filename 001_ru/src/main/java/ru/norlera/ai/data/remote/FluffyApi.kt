/*
 * Declares the remote calls for chat messages, reminders, consent answers, app configuration,
 * balance and diary entries. Each is a suspend function, so it must be called from a coroutine,
 * and each reports success or failure through a Kotlin Result that the caller unwraps.
 */
package ru.norlera.ai.data.remote

import kotlinx.datetime.LocalDateTime
import ru.norlera.ai.data.AppConfigDTO
import ru.norlera.ai.data.BalanceDTO
import ru.norlera.ai.data.DiaryEntryDTO
import ru.norlera.ai.data.MessageDTO
import ru.norlera.ai.models.FluffyRequest
import ru.norlera.ai.models.FluffyResponse
import ru.norlera.ai.models.ReminderDTO

interface FluffyApi {
    suspend fun sendMessage(request: FluffyRequest): Result<FluffyResponse>
    /**
     * Pages by a nullable creation-time bound plus a count limit, the same shape getDiaryEntries
     * uses.
     */
    suspend fun getMessages(beforeCreatedAt: LocalDateTime?, limit: Int): Result<List<MessageDTO>>
    suspend fun getReminders(): Result<List<ReminderDTO>>
    /**
     * Takes one reminder id but yields a whole list of reminders.
     */
    suspend fun refreshReminderMessages(reminderId: String): Result<List<ReminderDTO>>
    suspend fun saveReminderMessage(message: String): Result<MessageDTO>
    /**
     * Yields a list of messages rather than a single saved one.
     */
    suspend fun saveConsentAcceptance(questionText: String, answerText: String): Result<List<MessageDTO>>
    suspend fun getAppConfig(platform: String): Result<AppConfigDTO>
    suspend fun getBalance(platform: String): Result<BalanceDTO>
    suspend fun getDiaryEntries(beforeCreatedAt: LocalDateTime?, limit: Int): Result<List<DiaryEntryDTO>>
    suspend fun createDiaryEntry(text: String): Result<DiaryEntryDTO>
    suspend fun updateDiaryEntry(id: String, text: String): Result<DiaryEntryDTO>
    /**
     * Result<Unit> carries only success or failure, no payload.
     */
    suspend fun deleteDiaryEntry(id: String): Result<Unit>
}
