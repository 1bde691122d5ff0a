package ru.norlera.ai.root.main

import kotlinx.coroutines.Job

internal suspend fun MainComponent.finishDictation(job: Job) {
    // Join first so the job's final text reaches state before it is read.
    job.join()
    // Blank live text falls back to the finalized text; both are trimmed.
    val dictated = state.value.dictationText.trim().ifEmpty { dictationFinalized.trim() }
    val targetAtEnd = dictationTarget
    dictationFinalized = ""
    diaryEditBase = ""
    updateState { main: Main.State ->
        main.copy(
            assistantState = Main.AssistantState.Idle,
            inputText = "",
            textModeEnabled = false,
            settingsVisible = false,
        )
    }
    when (targetAtEnd) {
        MainComponent.DictationTarget.Chat -> {
            if (dictated.isNotEmpty()) {
                handleRecognitionResult(dictated)
            }
        }

        MainComponent.DictationTarget.DiaryList -> {
            if (dictated.isNotEmpty()) {
                createDiaryEntry(dictated)
            }
        }

        MainComponent.DictationTarget.DiaryEdit -> Unit
    }
}
