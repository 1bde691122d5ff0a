/*
 * Applies a list of client actions sent to the app. Appearance actions (colour, font size, theme,
 * corner radius) are saved into the appearance preferences as they are met. Respond, AskChoice,
 * AskActivity, AskPolarChoice, Logout and Feedback change nothing here; the first of them is
 * returned for the caller to handle. Diagnostic, reminder and assistant-name actions are skipped.
 */
package ru.norlera.ai.domain.usecases.fluffy

import co.touchlab.kermit.Logger
import ru.norlera.ai.models.ClientAction
import ru.norlera.ai.prefs.BoxShape
import ru.norlera.ai.prefs.FontSize
import ru.norlera.ai.prefs.PrefsManager
import ru.norlera.ai.prefs.Theme

class ApplyClientActionsUseCase(
    private val prefsManager: PrefsManager,
    private val logger: Logger
) {
    /**
     * specialAction is null when the list holds no special action, including when the list is
     * empty.
     */
    data class ApplyResult(val specialAction: ClientAction?)

    /**
     * A failed appearance action is caught inside applyUiAction, so later actions still run. The
     * Result fails only if an error escapes that guard.
     */
    fun applyClientActions(actions: List<ClientAction>): Result<ApplyResult> = runCatching {
        logger.d("ApplyClientActionsUseCase: applying ${actions.size} client actions")
        var specialAction: ClientAction? = null

        actions.forEach { action ->
            when (action) {
                is ClientAction.Respond,
                is ClientAction.AskChoice,
                is ClientAction.AskActivity,
                is ClientAction.AskPolarChoice,
                is ClientAction.Logout,
                is ClientAction.Feedback -> {
                    logger.d("ApplyClientActionsUseCase: special action: $action")
                    // Only the first special action is kept. For [Respond, Logout], Respond is
                    // returned and Logout is only logged.
                    if (specialAction == null) specialAction = action
                }
                is ClientAction.StartDiagnostic, is ClientAction.SaveDiagnostic -> {}
                is ClientAction.SyncReminders, is ClientAction.SetAssistantName -> {}
                is ClientAction.ChangeUiColor,
                is ClientAction.ChangeFontSize,
                is ClientAction.ChangeTheme,
                is ClientAction.ChangeCornerRadius -> applyUiAction(action)
            }
        }

        logger.d("ApplyClientActionsUseCase: done, specialAction=$specialAction")
        ApplyResult(specialAction)
    }.onFailure { e ->
        logger.e("ApplyClientActionsUseCase: failed to apply actions", e)
    }

    private fun applyUiAction(action: ClientAction) {
        // Each appearance action has its own guard, so a bad value is logged and the loop goes on
        // to the next action.
        runCatching {
            when (action) {
                is ClientAction.ChangeUiColor -> {
                    logger.d("ApplyClientActionsUseCase: applying ChangeUiColor=${action.colorHex}")
                    prefsManager.appearancePrefs.update {
                        // A colorHex of "3366CC" becomes "FF3366CC", which is parsed in base 16 to
                        // 0xFF3366CC with FF as the top byte. Text that is not hex digits throws
                        // here.
                        it.copy(uiColor = "FF${action.colorHex}".toLong(16))
                    }
                }
                is ClientAction.ChangeFontSize -> {
                    logger.d("ApplyClientActionsUseCase: applying ChangeFontSize=${action.size}")
                    prefsManager.appearancePrefs.update {
                        // valueOf accepts only an exact enum constant name. Any other name throws,
                        // and the guard above catches it.
                        it.copy(fontSize = FontSize.valueOf(action.size))
                    }
                }
                is ClientAction.ChangeTheme -> {
                    logger.d("ApplyClientActionsUseCase: applying ChangeTheme=${action.theme}")
                    prefsManager.appearancePrefs.update {
                        it.copy(theme = Theme.valueOf(action.theme))
                    }
                }
                is ClientAction.ChangeCornerRadius -> {
                    logger.d("ApplyClientActionsUseCase: applying ChangeCornerRadius=${action.radius}")
                    prefsManager.appearancePrefs.update {
                        it.copy(boxShape = BoxShape.valueOf(action.radius))
                    }
                }
                else -> {}
            }
        }.onFailure { e ->
            logger.e("ApplyClientActionsUseCase: failed to apply UI action $action", e)
        }
    }
}
