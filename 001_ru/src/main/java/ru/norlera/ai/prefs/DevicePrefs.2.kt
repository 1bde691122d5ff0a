package ru.norlera.ai.prefs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

val device: DevicePrefs
    @Composable @ReadOnlyComposable get() = LocalDevicePrefs.current

/**
 * Must be assigned, for example from getDevicePrefs, before device is read, or access throws
 * UninitializedPropertyAccessException.
 */
lateinit var LocalDevicePrefs: ProvidableCompositionLocal<DevicePrefs>

@Composable
fun getDevicePrefs(): ProvidableCompositionLocal<DevicePrefs> {
    // Prefs are resolved from Koin each time this function composes.
    val prefs = object : KoinComponent {
        val value: DevicePrefs by inject()
    }.value
    // The factory is kept across recompositions until the resolved prefs instance changes
    val factory = remember(prefs) { { prefs } }
    return staticCompositionLocalOf(factory)
}
