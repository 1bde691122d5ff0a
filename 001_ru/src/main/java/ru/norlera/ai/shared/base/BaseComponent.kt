/*
 * Gives Decompose components a shared base that holds a serializable State, saves it through the
 * state keeper and runs intents on coroutines. Construction registers the state for saving, ties
 * both coroutine scopes to destruction of the lifecycle, then restores a saved state or falls back
 * to the initial one. Callers send intents through obtainIntent, which runs the subclass's
 * getIntent and passes failures to getError and the logger. Subclasses change state only through
 * updateState.
 */
package ru.norlera.ai.shared.base

import co.touchlab.kermit.Logger

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.Lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer

import ru.norlera.ai.prefs.PrefsManager

abstract class BaseComponent<State : Any, Intent>(
    componentContext: ComponentContext,
    initialState: State,
    serializer: KSerializer<State>,
) : ComponentContext by componentContext {
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; work here runs off the
     * main thread.
     */
    val componentScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Main.immediate runs at once, without a re-dispatch, when the caller is already on the main
     * thread.
     */
    val mainScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Each component resolves its own wrapper eagerly; the cast throws if Koin returns another
     * type.
     */
    val prefsManager: PrefsManager = PrefsManagerKoinValue(qualifier = null).getValue() as PrefsManager

    val logger: Logger = LoggerKoinValue(qualifier = null).getValue() as Logger

    private var _state: MutableValue<State>

    val state: Value<State>
        get() = _state

    abstract suspend fun getIntent(intent: Intent)

    abstract fun getError(errorMessage: String): Nothing?

    fun updateState(block: (State) -> State) {
        _state.value = block(_state.value)
    }

    init {
        // The serial name of the State type is the save key, and the lambda is read at save time,
        // after _state is set at the end of init.
        stateKeeper.register(serializer.descriptor.serialName, serializer) {
            _state.value
        }

        // Cancels both scopes once the component is destroyed
        val lifecycle = lifecycle
        // An already destroyed lifecycle cancels both scopes at once instead of waiting for an
        // onDestroy callback.
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            try {
                componentScope.cancel()
                mainScope.cancel()
            } catch (e: Exception) {
                getError(e.message ?: "some error")
                logger.e(e.message ?: "Error during component destruction", e)
            }
        } else {
            lifecycle.subscribe(
                object : Lifecycle.Callbacks {
                    override fun onDestroy() {
                        try {
                            componentScope.cancel()
                            mainScope.cancel()
                        } catch (e: Exception) {
                            getError(e.message ?: "some error")
                            logger.e(e.message ?: "Error during component destruction", e)
                        }
                    }
                }
            )
        }

        // Returns null when nothing was saved, for example on first creation, so initialState is
        // used.
        val restoredState = stateKeeper.consume(
            key = serializer.descriptor.serialName,
            strategy = serializer,
        )

        _state = MutableValue(restoredState ?: initialState)
    }

    /**
     * Does not wait for the intent to finish, and a failure never reaches the caller.
     */
    fun obtainIntent(intent: Intent) {
        mainScope.launch {
            try {
                getIntent(intent)
            } catch (error: Exception) {
                getError(error.message ?: "some error")
                logger.e(error.message ?: "Error handling intent", error)
            }
        }
    }
}
