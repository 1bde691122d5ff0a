package ru.norlera.ai.root.main

import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.launch

class OnResumeCallback(
    private val isOneTime: Boolean,
    private val lifecycle: Lifecycle,
    private val component: MainComponent,
) : Lifecycle.Callbacks {

    override fun onResume() {
        // With isOneTime, only the first resume triggers loading.
        if (isOneTime) lifecycle.unsubscribe(this)
        component.componentScope.launch { loadOnResume(component) }
        // Balance syncs on resume as well as on create.
        component.syncBalanceOnStart()
    }
}
