package ru.norlera.ai.root.welcome

/**
 * Fixed language code, kept private to this file.
 */
private const val APP_LANGUAGE = "ru"
