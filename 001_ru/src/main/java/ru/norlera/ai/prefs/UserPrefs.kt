package ru.norlera.ai.prefs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Must be assigned before any read, or access throws UninitializedPropertyAccessException.
 */
lateinit var LocalUserPrefs: ProvidableCompositionLocal<UserPrefs>

/**
 * Usable only inside composition, since it reads LocalUserPrefs.current.
 */
val user: UserPrefs
    @Composable
    @ReadOnlyComposable
    get() = LocalUserPrefs.current

@Composable
fun getUserPrefs(prefsManager: PrefsManager): ProvidableCompositionLocal<UserPrefs> {
    val state = prefsManager.userPrefs().collectAsState()
    val user by state
    // The default factory reads the latest collected prefs each time it is invoked
    return staticCompositionLocalOf(remember(state) { { user } })
}
