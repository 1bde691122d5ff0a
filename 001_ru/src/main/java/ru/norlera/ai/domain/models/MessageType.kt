/*
 * Lists four message kinds: from the user, text response, error, or buttons.
 */
package ru.norlera.ai.domain.models

enum class MessageType { FROM_USER, RESPONSE_TEXT, ERROR, BUTTONS }
