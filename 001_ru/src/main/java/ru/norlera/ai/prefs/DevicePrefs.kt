package ru.norlera.ai.prefs

class DevicePrefs {
    val platform: DevicePlatform = DevicePlatform.Desktop

    /**
     * getProperty returns null when unset, so fallbacks keep these non-null.
     */
    val osName: String = System.getProperty("os.name") ?: "Unknown OS"
    val osVersion: String = System.getProperty("os.version") ?: "Unknown version"

    val cpu: String = System.getProperty("os.arch") ?: "Unknown arch"
    val model: String = "Desktop"

    /**
     * Screen values stay 0 until set within this class.
     */
    var screenWidth: Int = 0
        private set
    var screenHeight: Int = 0
        private set
    var screenDensity: Float = 0f
        private set
}
