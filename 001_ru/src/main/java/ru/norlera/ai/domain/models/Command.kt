/*
 * Serializable enum of commands; constants are encoded by name, so renaming one changes its
 * serialized form.
 */
package ru.norlera.ai.domain.models

import kotlinx.serialization.Serializable

@Serializable
enum class Command {
    OpenAppSettings,
    SendChoiceToAI,
    OpenTopUpUrl,
    OpenSubscriptionUrl,
    AcceptPrivacyPolicy,
    RequestNotificationPermission
}
