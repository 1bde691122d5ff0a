package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.norlera.ai.prefs.PrefsManager
import ru.norlera.ai.prefs.StoredScreen

internal fun initialMainState(): Main.State {
    val prefs = object : KoinComponent { val value: PrefsManager by inject() }.value
    // Any stored screen other than Diary, including unrecognized values, falls back to Chat.
    val screen = when (prefs.getMain().getSelectedScreen()) {
        StoredScreen.Diary -> Main.Screen.Diary
        else -> Main.Screen.Chat
    }
    return Main.State(
        screen = screen,
        userBalanceKopecks = prefs.getUser().getBalanceKopecks(),
        userIsPaid = prefs.getUser().isPaid()
    )
}
