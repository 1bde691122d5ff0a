/*
 * Gathers host facts, mostly from JVM system properties, into DevicePrefs and exposes them through
 * LocalDevicePrefs, which must be assigned before device is read. getDevicePrefs resolves the
 * instance from Koin and wraps it in a new static composition local.
 */
package ru.norlera.ai.prefs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DevicePrefs {
    val platform: DevicePlatform = DevicePlatform.Desktop

    /**
     * getProperty returns null for an unset key, so each property falls back to fixed placeholder
     * text.
     */
    val osName: String = System.getProperty("os.name") ?: "Unknown OS"
    val osVersion: String = System.getProperty("os.version") ?: "Unknown version"

    val cpu: String = System.getProperty("os.arch") ?: "Unknown arch"
    val model: String = "Desktop"

    /**
     * Screen values start at zero, and private set means only code inside DevicePrefs can change
     * them.
     */
    var screenWidth: Int = 0
        private set
    var screenHeight: Int = 0
        private set
    var screenDensity: Float = 0f
        private set
}

val device: DevicePrefs
    @Composable @ReadOnlyComposable get() = LocalDevicePrefs.current

/**
 * Reading device before this is assigned throws UninitializedPropertyAccessException.
 */
lateinit var LocalDevicePrefs: ProvidableCompositionLocal<DevicePrefs>

@Composable
fun getDevicePrefs(): ProvidableCompositionLocal<DevicePrefs> {
    val prefs = object : KoinComponent {
        val value: DevicePrefs by inject()
    }.value
    // The factory is kept across recompositions until the resolved prefs instance changes
    val factory = remember(prefs) { { prefs } }
    return staticCompositionLocalOf(factory)
}
