package ru.norlera.ai.root.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.balance_label
import org.jetbrains.compose.resources.stringResource
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.prefs.DevicePlatform
import ru.norlera.ai.prefs.device
import ru.norlera.ai.prefs.user
import ru.norlera.ai.root.main.views.DiaryDeleteDialog
import ru.norlera.ai.root.main.views.DiaryEntryEditorView
import ru.norlera.ai.root.main.views.DictationPreviewView
import ru.norlera.ai.root.main.views.TopBackButton
import ru.norlera.ai.root.main.views.TopMenuView

@Composable
private fun MainContent(
    paddingValues: PaddingValues,
    component: MainComponent,
    state: Main.State,
    pagerState: PagerState,
    isKeyboardVisible: Boolean,
    rootOrigin: MutableState<Offset>,
    deletingEntry: MutableState<DiaryEntry?>,
    editingStartRectRoot: MutableState<Rect?>,
    isMenuOpen: MutableState<Boolean>,
    showFab3: Boolean,
    onTopUpClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onScreenSwitchClick: () -> Unit,
    onDiaryEditTextChange: (String) -> Unit,
    pageContent: @Composable PagerScope.(page: Int) -> Unit,
    inputBar: @Composable AnimatedVisibilityScope.() -> Unit,
    scrollDownFab: @Composable AnimatedVisibilityScope.() -> Unit,
    mainFab: @Composable AnimatedVisibilityScope.(fabHasText: Boolean) -> Unit,
) {
    // Records this Box's position in the root so that rects stored in root coordinates can be
    // turned into local ones below.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .padding(paddingValues)
            .onGloballyPositioned { rootOrigin.value = it.positionInRoot() },
    ) {
        // Swiping between pages is locked while the assistant is not Idle, an entry is being
        // edited, or the delete dialog is open.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = state.assistantState == Main.AssistantState.Idle &&
                !state.isEditingDiaryEntry &&
                deletingEntry.value == null,
            pageContent = pageContent,
        )

        if (isMenuOpen.value) {
            // Transparent layer that closes the menu on any tap outside it
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(4f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { isMenuOpen.value = false },
            )
        }

        // Top-up is never offered on iOS. On other platforms it needs a non-blank top-up URL.
        val isTopUpAvailable = if (device.platform != DevicePlatform.IOS) {
            user.topUpUrl.isNotBlank()
        } else {
            false
        }

        // While an entry is being edited, a back button takes the menu's place at the same spot
        // and z-order.
        if (state.isEditingDiaryEntry) {
            TopBackButton(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .systemBarsPadding()
                    .padding(start = 12.dp, top = 8.dp)
                    .zIndex(5f),
            ) { component.obtainIntent(Main.Intent.CloseDiaryEntry) }
        } else {
            TopMenuView(
                Modifier
                    .align(Alignment.TopStart)
                    .systemBarsPadding()
                    .padding(start = 12.dp, top = 8.dp)
                    .zIndex(5f),
                isMenuOpen.value,
                isTopUpAvailable,
                stringResource(Res.string.balance_label, formatRubles(user.balanceKopecks)),
                isKeyboardVisible,
                state.isPaid,
                state.selectedScreen == Main.Screen.Diary,
                user.assistantName,
                { isMenuOpen.value = true },
                onTopUpClick,
                onSettingsClick,
                onScreenSwitchClick,
            )
        }

        // Shown only on the chat screen, outside editing. It is lifted by FabBottom + FabSize +
        // FabGap so it sits above the main FAB.
        if ((state.isDictating || state.isRecognizing) &&
            !state.isEditingDiaryEntry &&
            state.selectedScreen == Main.Screen.Chat
        ) {
            DictationPreviewView(
                state.dictationText,
                Modifier
                    .align(Alignment.BottomEnd)
                    .systemBarsPadding()
                    .padding(bottom = FabBottom + FabSize + FabGap),
                state.isRecognizing,
            )
        }

        // The end padding reserves the main FAB's width plus the gap, so the bar never runs under
        // it. The bar slides in from the left by its full width.
        AnimatedVisibility(
            visible = isKeyboardVisible && !state.isEditingDiaryEntry,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .systemBarsPadding()
                .padding(start = FabEnd, end = FabSize + FabGap + FabEnd, bottom = FabBottom),
            enter = slideInHorizontally { -it },
            exit = slideOutHorizontally { -it },
            content = inputBar,
        )

        // The FABs need AI consent on the chat screen, but the diary screen shows them regardless.
        if (user.isAiConsentAccepted || state.selectedScreen == Main.Screen.Diary) {
            // The extra end inset centres the smaller FAB over the main one. For example, sizes of
            // 56 and 40 dp give FabEnd + 8 dp.
            AnimatedVisibility(
                visible = showFab3 && state.selectedScreen == Main.Screen.Chat,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .systemBarsPadding()
                    .padding(
                        end = FabEnd + (FabSize - Fab3Size) / 2,
                        bottom = FabBottom + FabSize + FabGap,
                    ),
                enter = slideInVertically(tween(300)) { it },
                exit = slideOutVertically(tween(300)) { it },
                content = scrollDownFab,
            )

            // While editing a diary entry the FAB always counts as having text. Otherwise it
            // follows the draft of the current screen.
            val fabHasText = when {
                state.selectedScreen == Main.Screen.Diary && state.isEditingDiaryEntry -> true
                state.selectedScreen == Main.Screen.Diary -> state.diaryDraftText.isNotEmpty()
                else -> state.messageText.isNotEmpty()
            }

            // Hidden only when an entry is being edited and the keyboard is up at the same time.
            AnimatedVisibility(
                visible = !state.isEditingDiaryEntry || !isKeyboardVisible,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .systemBarsPadding()
                    .padding(end = FabEnd, bottom = FabBottom)
                    .zIndex(3f),
                enter = fadeIn(tween(220)) + scaleIn(tween(220), initialScale = 0.85f),
                exit = fadeOut(tween(180)) + scaleOut(tween(180), targetScale = 0.85f),
            ) { mainFab(fabHasText) }
        }

        // The editor animates from the entry's bounds, which are stored in root coordinates
        val startRectLocal = editingStartRectRoot.value?.let {
            // Shifts by the Box's root origin. For example, a root rect at (100, 300) with origin
            // (0, 80) becomes (100, 220) locally.
            it.translate(-rootOrigin.value.x, -rootOrigin.value.y)
        }

        // Its zIndex of 2 keeps the editor below the main FAB (3), the menu-dismiss layer (4) and
        // the top buttons (5).
        DiaryEntryEditorView(
            state.isEditingDiaryEntry,
            startRectLocal,
            state.diaryEditText,
            isKeyboardVisible,
            onDiaryEditTextChange,
            { component.obtainIntent(Main.Intent.ToggleInputMode) },
            state.isPaid,
            Modifier
                .fillMaxSize()
                .zIndex(2f),
        )

        DiaryDeleteDialog(
            deletingEntry.value != null,
            {
                // The id must be read before the entry is cleared. Clearing it first would send no
                // delete intent.
                deletingEntry.value?.let { component.obtainIntent(Main.Intent.DeleteDiaryEntry(it.id)) }
                deletingEntry.value = null
            },
            { deletingEntry.value = null },
        )
    }
}
