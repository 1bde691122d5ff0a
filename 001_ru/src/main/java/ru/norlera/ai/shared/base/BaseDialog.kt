/*
 * Hosts a bottom-sheet dialog in a Decompose slot whose configuration is the dialog's own State.
 * show activates the slot with a state, and hide dismisses it. The child's onDismissed first hides
 * the slot and then passes a non-null final state to onConfirm. All navigation runs in a
 * lifecycle-bound scope on Main.immediate, so calls from other dispatchers still reach the slot on
 * the main thread.
 */
package ru.norlera.ai.shared.base

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.child
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer

/**
 * Базовый компонент-обёртка над нижним диалогом.
 * Состояние диалога служит конфигурацией слота; подтверждённое состояние уходит в onConfirm.
 */
class BaseDialog<State : Any, Component : BaseDialogComponent<State>>(
    componentContext: ComponentContext,
    savedStateSerializer: KSerializer<State>,
    private val onConfirm: (State) -> Unit,
) : ComponentContext by componentContext {

    /**
     * A slot holds at most one child, so only one dialog per BaseDialog can be open at a time.
     */
    private val navigation = SlotNavigation<State>()

    // Decompose navigates only on the main thread, while show and the dismiss callback may come
    // from Dispatchers.Default.
    private val scope = coroutineScope(Dispatchers.Main.immediate)

    /** Слот навигации с дочерним компонентом диалога. */
    @Suppress("UNCHECKED_CAST")
    val dialog: Value<ChildSlot<*, Component>> =
        childSlot(
            source = navigation,
            serializer = savedStateSerializer,
            // One context may hold several dialogs, so the key is the state's stable serial name.
            key = savedStateSerializer.descriptor.serialName,
            handleBackButton = true,
        ) { config, childComponentContext ->
            BaseDialogComponent(
                componentContext = childComponentContext,
                initialState = config,
                serializer = savedStateSerializer,
                // Null means cancelled: the dialog only closes.
                onDismissed = { state ->
                    withContext(Dispatchers.Main.immediate) {
                        // Main.immediate runs hide's launched block at once when already on the
                        // main thread, so the slot is dismissed before onConfirm runs. onConfirm
                        // can therefore call show to open a new dialog.
                        hide()
                        // A null state means cancelled: the dialog closes and onConfirm is never
                        // called.
                        if (state != null) onConfirm(state)
                    }
                },
            ) as Component
        }

    /** Показать диалог; если уже открыт, ничего не делает. */
    fun show(state: State) {
        scope.launch {
            // The check and activate both run on the main thread, so a second show while a dialog
            // is open keeps the current state instead of replacing it.
            if (dialog.child?.instance == null) navigation.activate(state)
        }
    }

    /** Скрыть диалог; если не открыт, ничего не делает. */
    fun hide() {
        scope.launch {
            // Skipping dismiss when there is no child makes repeated hide calls, such as the one
            // from onDismissed, harmless.
            if (dialog.child?.instance != null) navigation.dismiss()
        }
    }
}
