package ru.norlera.ai.root.main

/**
 * Do intro messages stage
 */
private suspend fun MainComponent.startIntroMessages() {
    loadMessagesAndShowIntroMessages()
}
