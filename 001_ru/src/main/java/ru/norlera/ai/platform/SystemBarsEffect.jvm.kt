package ru.norlera.ai.platform

import androidx.compose.runtime.Composable

/**
 * isDark is accepted but never used here.
 */
@Composable
fun SystemBarsEffect(isDark: Boolean) {
    // No-op on JVM
}
