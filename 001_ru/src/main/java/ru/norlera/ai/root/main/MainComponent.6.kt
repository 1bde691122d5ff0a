package ru.norlera.ai.root.main

import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.launch
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.repository.DiaryRepository
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.shared.base.BaseComponent

// This file holds one part of the MainComponent class: the diary entry close and save flow,
// the persistence of diary text, and the handling of chat messages.
// Members used here but declared in other parts of the class:
//   private val speechDictation: SpeechDictation
//   private fun nowUtc(): LocalDateTime
//   private suspend fun triggerDiaryIndexing(entry: DiaryEntry, text: String)
class MainComponent(
    private val messageRepository: MessageRepository,
    private val diaryRepository: DiaryRepository,
) : Main, BaseComponent<Main.State, Main.Intent>() {

    // СОСТОЯНИЕ
    private val _messages = MutableValue<List<Message>>(value = emptyList())
    private val messages: Value<List<Message>> = _messages

    private val _diaryEntries = MutableValue<List<DiaryEntry>>(value = emptyList())

    // ВНУТРЕННИЕ УТИЛИТЫ
    private suspend fun closeDiaryEntry() {
        if (state.value.assistantState == Main.AssistantState.Recording || state.value.isDictating) {
            // A failure to cancel dictation is ignored so the entry still closes.
            runCatching { speechDictation.cancel() }
        }
        val entryId = state.value.editingDiaryEntryId
        val text = state.value.diaryEditText.trim()

        // The id and trimmed text are captured first, then editing is cleared whether or not an
        // entry is later found, so closing always ends the edit.
        updateState { it.copy(editingDiaryEntryId = null, diaryEditText = "") }

        if (entryId == null) return
        // Cached entries are checked before the repository; if neither has the id, nothing is
        // saved.
        val entry = _diaryEntries.value.firstOrNull { it.id == entryId }
            ?: diaryRepository.getEntry(entryId)
            ?: return
        persistDiaryEntryText(entry, text)
    }

    private suspend fun saveCurrentDiaryEntry(keepEditing: Boolean) {
        val entryId = state.value.editingDiaryEntryId ?: return
        val text = state.value.diaryEditText.trim()
        val entry = _diaryEntries.value.firstOrNull { it.id == entryId }
            ?: diaryRepository.getEntry(entryId)
            ?: return
        persistDiaryEntryText(entry, text)
        if (!keepEditing) {
            updateState { it.copy(editingDiaryEntryId = null, diaryEditText = "") }
        }
    }

    private suspend fun persistDiaryEntryText(
        entry: DiaryEntry,
        text: String,
    ) {
        // Unchanged text skips the save, the timestamp bump and indexing.
        if (entry.text == text) return
        val updated = entry.copy(text = text, updatedAt = nowUtc())
        diaryRepository.saveEntry(updated)
        _diaryEntries.value = _diaryEntries.value.map {
            if (it.id == entry.id) updated else it
        }
        // Follow-up work on the changed entry runs in the background
        componentScope.launch { triggerDiaryIndexing(entry, text) }
    }

    private suspend fun prependMessages(messages: List<Message>) {
        messageRepository.saveMessages(messages)
        // The save runs first, so if it throws, the shown list stays unchanged.
        _messages.value = messages + _messages.value
    }

    private fun showLocalMessages(messages: List<Message>) {
        // Same prepend order as prependMessages, but nothing is saved.
        _messages.value = messages + _messages.value
    }

    companion object
}
