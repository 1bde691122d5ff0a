/*
 * Orders messages oldest first by their dateTime values.
 */
package ru.norlera.ai.root.main

import ru.norlera.ai.domain.models.Message

/**
 * messages sorting by ascending time
 */
private class MessageDateTimeAscendingComparator<T> : Comparator<Message> {
    override fun compare(a: Message, b: Message): Int {
        // compareValues ranks a null dateTime below any non-null one, so it sorts first.
        return compareValues(a.dateTime, b.dateTime)
    }
}
