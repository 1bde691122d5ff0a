package ru.norlera.ai.di

import com.russhwolf.settings.PreferencesSettings
import com.russhwolf.settings.Settings
import java.util.prefs.Preferences
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.norlera.ai.data.local.db.DatabaseDriverFactory
import ru.norlera.ai.platform.PlatformProvider
import ru.norlera.ai.platform.ReminderScheduler
import ru.norlera.ai.platform.ReminderSchedulerImpl

/**
 * Settings persist under the per-user Preferences node ru.norlera.ai, so values survive restarts
 * and are shared across runs for one OS user.
 */
val platformModule: Module = module {
    single<Settings> {
        val prefs = Preferences.userRoot().node("ru.norlera.ai")
        PreferencesSettings(prefs)
    }
    single { DatabaseDriverFactory() }
    single { PlatformProvider() }
    single<ReminderScheduler> { ReminderSchedulerImpl() }
}
