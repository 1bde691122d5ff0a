/*
 * Owns one BasePrefs holder per preference group, each seeded with a default instance and its
 * serializer; each short getter returns its holder's current value at read time.
 */
package ru.norlera.ai.prefs

import pro.clients.app.shared.base.BasePrefs

class PrefsManager {
    val appearancePrefs: BasePrefs<AppearancePrefs> =
        BasePrefs(AppearancePrefs(), AppearancePrefs.serializer())

    val appearance: AppearancePrefs get() = appearancePrefs.value

    val mainPrefs: BasePrefs<MainPrefs> =
        BasePrefs(MainPrefs(), MainPrefs.serializer())

    val main: MainPrefs get() = mainPrefs.value

    val userPrefs: BasePrefs<UserPrefs> =
        BasePrefs(UserPrefs(), UserPrefs.serializer())

    val user: UserPrefs get() = userPrefs.value

    fun switchOnAllProFeatures() {
    }
}
