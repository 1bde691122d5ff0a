package ru.norlera.ai.root.main.views

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

/**
 * Visual settings for one button state; iconAlpha is opacity from 0 to 1.
 */
private data class ButtonStyle(
    val icon: DrawableResource,
    val containerColor: Color,
    val contentColor: Color,
    val iconAlpha: Float,
)
