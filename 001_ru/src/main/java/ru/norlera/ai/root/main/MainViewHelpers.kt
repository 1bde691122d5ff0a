package ru.norlera.ai.root.main

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

/** Запрашивает фокус на поле ввода и показывает клавиатуру. */
internal suspend fun requestFocusAndShowKeyboard(
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?
) {
    // Focus comes first so the shown keyboard targets this field.
    focusRequester.requestFocus()
    keyboardController?.show()
}

/** Плавно прокручивает список к началу. */
internal suspend fun scrollListToTop(listState: LazyListState) {
    // Suspends until the animation ends; cancelling the caller stops it.
    listState.animateScrollToItem(0)
}
