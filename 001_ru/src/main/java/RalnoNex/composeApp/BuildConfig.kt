/*
 * Holds compile-time constants for the app's version name, version code and debug flag.
 */
package RalnoNex.composeApp

internal const val VERSION_NAME: String = "1.1.0"

internal const val VERSION_CODE: Int = 7

internal const val IS_DEBUG: Boolean = false
