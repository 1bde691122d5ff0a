/*
 * Turns each integer received from a flow into a screen-selection intent for the main component.
 */
package ru.norlera.ai.root.main

import kotlinx.coroutines.flow.FlowCollector

internal class SelectScreenCollector(
    private val component: MainComponent
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Only the value 1 selects the diary; every other value, including 0, selects the chat.
        component.obtainIntent(
            Main.Intent.SelectScreen(
                if (value == 1) Main.Screen.Diary else Main.Screen.Chat
            )
        )
    }
}
