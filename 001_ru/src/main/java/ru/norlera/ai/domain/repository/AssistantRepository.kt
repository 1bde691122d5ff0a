/*
 * Declares the contract for sending a command with a user id; failures come back inside a Result
 * rather than being thrown.
 */
package ru.norlera.ai.domain.repository

import ru.norlera.ai.models.AssistantResponse

interface AssistantRepository {
    suspend fun sendCommand(command: String, userId: String): Result<AssistantResponse>
}
