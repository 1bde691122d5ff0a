/*
 * Properties shared by dialog states, including which confirm button to show, if any.
 */
package ru.norlera.ai.shared.base

interface BaseDialogState {
    val title: String
    val isFullScreen: Boolean
    val confirmButton: ConfirmButton?
}
