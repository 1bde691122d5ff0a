package ru.norlera.ai.root.main

/** Передаёт изменение позиции прокрутки дневника в компонент. */
internal class DiaryScrollChangedHandler(
    private val component: MainComponent
) : (Int, Int) -> Unit {
    override fun invoke(index: Int, offset: Int) {
        // Forwards both values unchanged, in the same index-then-offset order.
        component.onDiaryScrollChanged(index, offset)
    }
}
