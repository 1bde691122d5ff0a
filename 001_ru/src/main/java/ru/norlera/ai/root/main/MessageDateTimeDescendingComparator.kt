/*
 * Orders messages newest first by dateTime.
 */
package ru.norlera.ai.root.main

import ru.norlera.ai.domain.models.Message

private class MessageDateTimeDescendingComparator<T> : Comparator<Message> {
    override fun compare(a: Message, b: Message): Int {
        // Swapped arguments put any null dateTime last.
        return compareValues(b.dateTime, a.dateTime)
    }
}
