/*
 * Provides desktop versions of platform services: toast messages drawn as small always-on-top
 * Swing windows near the bottom of the screen, clipboard reading and writing, opening a URL in the
 * default browser, and microphone and notification permission checks that simply return true.
 * Toast and clipboard work runs on the Main dispatcher. The one piece of shared state is
 * toastScope, which closes each toast window two seconds after it appears.
 */
package ru.norlera.ai.platform

import java.awt.Color
import java.awt.Desktop
import java.awt.Point
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.net.URI

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

class PlatformProvider {

    /**
     * Each toast schedules its own dismissal in this scope, so showToast returns as soon as the
     * window is shown instead of waiting two seconds.
     */
    private val toastScope = CoroutineScope(Dispatchers.Main)

    suspend fun showToast(message: String) {
        withContext(Dispatchers.Main) {
            showToastWindow(message)
        }
    }

    suspend fun showToast(resource: StringResource) {
        val message = getString(resource)
        showToast(message)
    }

    /**
     * Example: on a 1920x1080 screen, a 300x50 toast lands at x = 810, y = 982, which is centred
     * horizontally and 48 px above the bottom edge.
     */
    private fun showToastWindow(message: String) {
        val window = javax.swing.JWindow()
        window.isAlwaysOnTop = true
        window.focusableWindowState = false

        val label = javax.swing.JLabel(message, javax.swing.SwingConstants.CENTER)
        label.font = java.awt.Font("SansSerif", java.awt.Font.PLAIN, 14)
        label.foreground = Color.WHITE
        label.background = Color(0, 0, 0, 153)
        label.isOpaque = true
        label.border = javax.swing.BorderFactory.createEmptyBorder(14, 24, 14, 24)

        window.contentPane.add(label)
        // pack must run before window.size is read, or the size is still zero and the position
        // math goes wrong.
        window.pack()

        val screenSize = Toolkit.getDefaultToolkit().screenSize
        val windowSize = window.size
        val x = (screenSize.width - windowSize.width) / 2
        val y = screenSize.height - windowSize.height - 48
        window.location = Point(x, y)
        window.isVisible = true

        toastScope.launch {
            delay(2000L)
            withContext(Dispatchers.Main) {
                window.dispose()
            }
        }
    }

    suspend fun requestMicrophonePermission(): Boolean {
        // Desktop platform doesn't require explicit permission dialogs
        return true
    }

    fun hasMicrophonePermission(): Boolean {
        // Desktop platform doesn't require explicit permission dialogs
        return true
    }

    fun openAppSettings() {
        // Desktop platform doesn't have system settings integration
        println("Desktop platform: No system settings available. Please check microphone permissions in your OS settings.")
    }

    /**
     * Yields null when the clipboard holds no text or when any exception is thrown while reading
     * it.
     */
    suspend fun getClipboardText(): String? = withContext(Dispatchers.Main) {
        runCatching {
            val clipboard = Toolkit.getDefaultToolkit().systemClipboard
            if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
                clipboard.getData(DataFlavor.stringFlavor) as? String
            } else {
                null
            }
        }.getOrNull()
    }

    suspend fun setClipboardText(text: String) {
        withContext(Dispatchers.Main) {
            runCatching {
                val clipboard = Toolkit.getDefaultToolkit().systemClipboard
                clipboard.setContents(StringSelection(text), null)
            }
        }
    }

    fun openUrl(url: String) {
        runCatching {
            // Without desktop support nothing happens, and runCatching swallows a malformed URL or
            // a browse failure.
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(URI(url))
            }
        }
    }


    fun hasNotificationPermission(): Boolean = true

    suspend fun requestNotificationPermission(): Boolean = true
}
