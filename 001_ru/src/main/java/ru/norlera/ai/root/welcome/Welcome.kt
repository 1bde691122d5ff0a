/*
 * Declares the welcome screen's serializable UI state, its single user intent, and two dialog
 * states that both implement BaseDialogState.
 */
package ru.norlera.ai.root.welcome

import kotlinx.serialization.Serializable
import ru.norlera.ai.shared.base.BaseDialogState
import ru.norlera.ai.shared.base.ConfirmButton

interface Welcome {
    /**
     * All four flags default to false, so State() describes the screen before any animation or
     * authentication has begun.
     */
    @Serializable
    data class State(
        val isLogoAnimationStarted: Boolean = false,
        val isWelcomeTextAnimationStarted: Boolean = false,
        val isButtonAnimationStarted: Boolean = false,
        val isAuthenticating: Boolean = false,
    )

    sealed class Intent{
        data object AuthButtonClicked : Intent()
    }

    /**
     * Title, email and validation token must be supplied; code starts empty.
     */
    @Serializable
    data class CodeDialogState(
        override val confirmButton: ConfirmButton? = null,
        override val isFullScreen: Boolean = false,
        override val title: String,
        val emailValidationToken: String,
        val email: String,
        val code: String = "",
    ) : BaseDialogState

    /**
     * Only title and email are required; token starts empty.
     */
    @Serializable
    data class AuthDialogState(
        override val confirmButton: ConfirmButton? = null,
        override val isFullScreen: Boolean = false,
        override val title: String,
        val email: String,
        val token: String = ""
    ) : BaseDialogState
}
