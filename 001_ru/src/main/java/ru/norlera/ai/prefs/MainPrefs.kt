/*
 * Keeps main-screen choices and chat and diary scroll positions in a serializable record, and
 * hands them to composables through LocalMainPrefs, which must be assigned before the main getter
 * is read.
 */
package ru.norlera.ai.prefs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.serialization.Serializable

@Serializable
data class MainPrefs(
    val inputMode: InputMode = InputMode.Voice,
    val selectedScreen: StoredScreen = StoredScreen.Chat,
    val chatScrollIndex: Int = 0,
    val chatScrollOffset: Int = 0,
    val diaryScrollIndex: Int = 0,
    val diaryScrollOffset: Int = 0,
)

lateinit var LocalMainPrefs: ProvidableCompositionLocal<MainPrefs>

val main: MainPrefs
    @Composable
    @ReadOnlyComposable
    get() = LocalMainPrefs.current

@Composable
fun getMainPrefs(prefsManager: PrefsManager): ProvidableCompositionLocal<MainPrefs> {
    // collectAsState turns the state flow into Compose state, so this composable recomposes
    // whenever the stored record changes.
    val mainPrefs by prefsManager.mainPrefs().collectAsState()
    return staticCompositionLocalOf { mainPrefs }
}
