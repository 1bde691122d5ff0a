package ru.norlera.ai.root.main

import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.launch

class OnStopCallback(
    private val isOneTime: Boolean,
    private val lifecycle: Lifecycle,
    private val component: MainComponent,
) : Lifecycle.Callbacks {

    override fun onStop() {
        // With isOneTime, only the first stop is handled.
        if (isOneTime) lifecycle.unsubscribe(this)
        component.persistScreenAndScroll()
        if (component.state.value.isEditingDiaryEntry()) {
            // The save runs in the background, and the stop does not wait for it.
            component.componentScope.launch { saveEditingOnStop(component) }
        }
    }
}
