/*
 * Keeps a dialog's state in an observable value that the state keeper saves and restores under the
 * serializer's serial name, so the dialog comes back with the same state after recreation. The
 * component reports its outcome through onDismissed: the current or a given state on confirm, and
 * null on cancel. These callbacks run in componentScope, which the destroy hook cancels together
 * with mainScope.
 */
package ru.norlera.ai.shared.base

import co.touchlab.kermit.Logger
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.update
import com.arkivanov.essenty.lifecycle.doOnDestroy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer

open class BaseDialogComponent<State : Any>(
    componentContext: ComponentContext,
    initialState: State,
    serializer: KSerializer<State>,
    private val onDismissed: suspend (State?) -> Unit
) : ComponentContext by componentContext {

    init {
        // The lambda reads _state only when the keeper saves, by which time the field below is
        // set. The key must match the one consumed below.
        stateKeeper.register(serializer.descriptor.serialName, serializer) { _state.value }
    }

    val componentScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        // Both scopes end with the dialog, so nothing launched here outlives it.
        lifecycle.doOnDestroy { componentScope.cancel(); mainScope.cancel() }
    }

    val logger: Logger = BaseDialogComponentLoggerLookup().value

    // A state saved by the state keeper takes precedence over the initial one
    private val _state = MutableValue(
        stateKeeper.consume(serializer.descriptor.serialName, serializer) ?: initialState
    )
    val state: Value<State> = _state

    /**
     * Replaces the whole state. updateState instead derives the new value from the current one.
     */
    fun update(state: State) {
        _state.update { state }
    }

    fun updateState(block: State.() -> State) {
        _state.value = _state.value.block()
    }

    /**
     * Confirms with whatever state the dialog holds now. The overload below confirms with a state
     * built by the caller.
     */
    open fun onConfirmSelection() {
        componentScope.launch {
            onDismissed(_state.value)
        }
    }

    open fun onConfirmSelection(state: State) {
        componentScope.launch {
            onDismissed(state)
        }
    }

    /**
     * Passing null is what tells onDismissed that the dialog was cancelled.
     */
    open fun onCancelSelection() {
        componentScope.launch {
            onDismissed(null)
        }
    }
}
