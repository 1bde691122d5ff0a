package ru.norlera.ai.root.main

import org.jetbrains.compose.resources.StringResource

/**
 * Forwards the resource itself, not a resolved string, to the platform provider.
 */
internal suspend fun MainComponent.showErrorToast(messageRes: StringResource) {
    platformProvider.showToast(messageRes)
}
