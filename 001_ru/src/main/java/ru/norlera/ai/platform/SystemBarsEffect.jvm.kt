package ru.norlera.ai.platform

import androidx.compose.runtime.Composable

/**
 * Satisfies the expect declaration; isDark is accepted but never used here.
 */
@Composable
actual fun SystemBarsEffect(isDark: Boolean) {
    // No-op on JVM
}
