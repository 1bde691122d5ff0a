/*
 * Serializable enum of two screen values, Chat and Diary, kept with the preferences.
 */
package ru.norlera.ai.prefs

import kotlinx.serialization.Serializable

@Serializable
enum class StoredScreen {
    Chat,
    Diary;
}
