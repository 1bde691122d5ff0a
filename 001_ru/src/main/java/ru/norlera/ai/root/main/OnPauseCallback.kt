package ru.norlera.ai.root.main

import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.launch

class OnPauseCallback(
    private val isOneTime: Boolean,
    private val lifecycle: Lifecycle,
    private val component: MainComponent,
) : Lifecycle.Callbacks {

    override fun onPause() {
        // With isOneTime, only the first pause is handled.
        if (isOneTime) lifecycle.unsubscribe(this)
        component.persistScreenAndScroll()
        if (component.state.value.isEditingDiaryEntry()) {
            // The save runs in the background, and the pause does not wait for it.
            component.componentScope.launch { saveEditingOnPause(component) }
        }
    }
}
