package pro.clients.app.shared.base

import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.KSerializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.norlera.ai.config.myJson

class BasePrefs<Prefs>(
    private val defaultValue: Prefs,
    private val serializer: KSerializer<Prefs>
) {

    // Resolved eagerly from Koin when the prefs object is created
    private val settings: Settings = object : KoinComponent {
        val value: Settings by inject()
    }.value

    /**
     * The storage key is the serial name, so Prefs types sharing a serial name share one stored
     * entry.
     */
    private val key = serializer.descriptor.serialName

    /**
     * Must stay below settings and key: the first value is read through the value getter, which
     * uses both.
     */
    private val _prefsFlow = MutableStateFlow(value)

    val value: Prefs
        get() = try {
            myJson.decodeFromString(
                serializer,
                settings.getStringOrNull(key) ?: myJson.encodeToString(serializer, defaultValue)
            )
        } catch (e: Exception) {
            settings.putString(key, myJson.encodeToString(serializer, defaultValue))
            defaultValue
        }

    operator fun invoke() = _prefsFlow.asStateFlow()

    @Synchronized
    fun update(block: (Prefs) -> Prefs) {
        // The block receives the stored value, not the flow's. Updates run one at a time, so
        // concurrent ones (e.g. app config and balance at start) don't drop each other's fields.
        val newValue = block(value)
        _prefsFlow.update { newValue }
        settings.putString(key, myJson.encodeToString(serializer, newValue))
    }

    fun reset() {
        _prefsFlow.update { defaultValue }
        settings.putString(key, myJson.encodeToString(serializer, defaultValue))
    }
}
