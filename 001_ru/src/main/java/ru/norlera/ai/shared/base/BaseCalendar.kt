package ru.norlera.ai.shared.base

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.child
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Базовый компонент-обёртка над календарём.
 * Открывает и закрывает дочерний компонент календаря через слот-навигацию.
 */
class BaseCalendar<T : Any>(
    componentContext: ComponentContext,
    private val componentFactory: (ComponentContext) -> T,
) : ComponentContext by componentContext {

    private val navigation = SlotNavigation<Config>()

    /** Слот навигации с дочерним модальным окном календаря. */
    val dialog: Value<ChildSlot<*, T>> =
        childSlot(
            source = navigation,
            serializer = Config.serializer(),
            key = Config.serializer().descriptor.serialName,
            handleBackButton = true,
        ) { _, childComponentContext -> componentFactory(childComponentContext) }

    /** Показать календарь; если уже открыт, ничего не делает. */
    fun show(date: LocalDate) {
        // A show call while the calendar is open is ignored, so the open calendar keeps its first
        // date instead of switching to the new one.
        if (dialog.child?.instance == null) {
            val configuration = Config(date)
            // The transformer ignores the current config and always returns the new one, which
            // opens the slot.
            navigation.navigate(
                transformer = { configuration },
                onComplete = { _, _ -> },
            )
        }
    }

    /** Скрыть календарь; если не открыт, ничего не делает. */
    fun hide() {
        // Navigating only when a child exists makes hide on a closed calendar a no-op.
        if (dialog.child?.instance != null) {
            // A null config empties the slot and destroys the calendar component.
            navigation.navigate(
                transformer = { null },
                onComplete = { _, _ -> },
            )
        }
    }

    /**
     * DTO‑конфигурация календарного окна.
     *
     * @property date исходная дата, с которой открывается календарь.
     */
    @Serializable
    class Config(
        val date: LocalDate,
    )
}
