/*
 * Serializable sender tag for a message: either the user or the AI.
 */
package ru.norlera.ai.data

import kotlinx.serialization.Serializable

@Serializable
enum class MessageType { FROM_USER, FROM_AI }
