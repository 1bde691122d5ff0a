package ru.norlera.ai.root.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.assistant_message_hint
import ralnonex.composeapp.generated.resources.diary_entry_hint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import ru.norlera.ai.root.main.views.MainFabView
import ru.norlera.ai.root.main.views.ScrollToBottomFabView
import ru.norlera.ai.shared.compose.inputs.SendMessageTextField

@Composable
private fun AnimatedVisibilityScope.sendMessageField(
    component: MainComponent,
    stateDelegate: State<Main.State>,
) {
    val requester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on Unit, so focus and keyboard are requested once each time the field enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) { requestFocusAndShowKeyboard(requester, keyboardController) }

    // The same field edits either the diary draft or the assistant message
    val isDiaryScreen = stateDelegate.value.selectedScreen == Main.Screen.Diary
    val hint = stringResource(
        if (isDiaryScreen) Res.string.diary_entry_hint
        else Res.string.assistant_message_hint,
    )
    // The shown text and the edit target both come from isDiaryScreen, so typing always updates
    // the draft that is displayed.
    val text = if (isDiaryScreen) stateDelegate.value.diaryDraftText else stateDelegate.value.messageText

    SendMessageTextField(
        value = text,
        hint = hint,
        focusRequester = requester,
        onTextChange = { newText -> onMessageChanged(component, isDiaryScreen, newText) },
    )
}

@Composable
private fun AnimatedVisibilityScope.scrollToBottomFab(
    coroutineScope: CoroutineScope,
    listState: LazyListState,
) {
    // The click handler is not a coroutine, so the scroll runs in the caller's scope.
    ScrollToBottomFabView(
        onClick = { coroutineScope.launch { scrollToLatest(listState) } },
    )
}

@Composable
private fun AnimatedVisibilityScope.mainFab(
    isKeyboardVisible: Boolean,
    fabHasText: Boolean,
    component: MainComponent,
    stateDelegate: State<Main.State>,
) {
    val modifier = Modifier
    // The keyboard send action is offered only on the diary screen and only while no existing
    // entry is being edited.
    MainFabView(
        modifier = modifier,
        assistantState = stateDelegate.value.assistantState,
        isKeyboardVisible = isKeyboardVisible,
        canSendKeyboard = stateDelegate.value.selectedScreen == Main.Screen.Diary && !stateDelegate.value.isEditingDiaryEntry,
        hasText = fabHasText,
        onTap = { component.obtainIntent(Main.Intent.FabPressed) },
        onLongPress = {
            component.obtainIntent(Main.Intent.FabHoldReleased)
        },
        onKeyboardTap = { component.obtainIntent(Main.Intent.KeyboardFabTapped) },
    )
}
