/*
 * Holds a serializable snapshot of user preferences and exposes it to Compose through a
 * composition local. getUserPrefs collects the manager's prefs flow as state and builds a static
 * local whose default reads that state, so screens see the latest collected value.
 */
package ru.norlera.ai.prefs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import ru.norlera.ai.data.AppProduct

@Serializable
data class UserPrefs(
    val jWToken: String = "",
    val email: String = "",
    val deviceToken: String = "",
    val appProduct: AppProduct = AppProduct.FREE,
    val expiredDate: LocalDate = LocalDate.fromEpochDays(0),
    val balanceKopecks: Long = 0,
    val isPaid: Boolean = false,
    val isAiConsentAccepted: Boolean = false,
    val assistantName: String = "Флаффи",
    val consentText: String = "",
    val privacyPolicyUrl: String = "",
    val termsUrl: String = "",
    val topUpUrl: String = "",
    val balanceIntro: String = "",
) {
    /**
     * Computed once at construction from jWToken, so the default empty token gives false.
     */
    val isAuth: Boolean = jWToken.isNotEmpty()
}

/**
 * Must be assigned, for example from getUserPrefs, before any composable reads user, or the
 * lateinit access throws.
 */
lateinit var LocalUserPrefs: ProvidableCompositionLocal<UserPrefs>

/**
 * Read-only composable shortcut that resolves the current value of LocalUserPrefs.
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
