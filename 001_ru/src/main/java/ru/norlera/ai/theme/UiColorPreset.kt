/*
 * Pairs a colour value stored as a Long with its display name resource.
 */
package ru.norlera.ai.theme

import org.jetbrains.compose.resources.StringResource

data class UiColorPreset(
    val color: Long,
    val nameResId: StringResource
)
