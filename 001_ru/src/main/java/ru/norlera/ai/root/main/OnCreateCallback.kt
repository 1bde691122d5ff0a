package ru.norlera.ai.root.main

import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.launch

class OnCreateCallback(
    private val lifecycle: Lifecycle,
    private val component: MainComponent,
) : Lifecycle.Callbacks {

    override fun onCreate() {
        // Unsubscribing first makes this run only once.
        lifecycle.unsubscribe(this)
        component.enforceInputMode()
        component.componentScope.launch { loadOnCreate(component) }
        // The diary loads here only if it is the screen selected at creation.
        if (component.state.value.selectedScreen == Main.Screen.Diary) {
            component.componentScope.launch { loadDiaryOnCreate(component) }
        }
        component.syncRemindersOnStart()
        component.syncAppConfigOnStart()
        component.syncBalanceOnStart()
    }
}
