/*
 * Prints the given URL to standard output after an "Opening link:" prefix.
 */
package ru.norlera.ai.utils

class LinkManager {
    fun openLink(url: String) {
        println("Opening link: $url")
    }
}
