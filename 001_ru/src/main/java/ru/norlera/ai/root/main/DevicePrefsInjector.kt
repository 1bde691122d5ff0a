/*
 * Fetches a DevicePrefs from the global Koin container on demand.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.Qualifier
import ru.norlera.ai.prefs.DevicePrefs

class DevicePrefsInjector(
    qualifier: Qualifier?,
) : KoinComponent {

    /**
     * Resolved on first read, then cached; a null qualifier picks the unqualified definition.
     */
    val value: DevicePrefs by inject(qualifier)

}
