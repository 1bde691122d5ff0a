/*
 * Skips unknown keys on decoding and turns nulls or unknown enum values for non-null properties
 * into their defaults.
 */
package ru.norlera.ai.config

import kotlinx.serialization.json.Json

/**
 * The one Json of the app: prefs, HTTP bodies, speech events and button payloads. Sealed types keep
 * the "type" discriminator, nulls stay explicit and defaults are written (time zone, platform).
 */
val myJson: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    coerceInputValues = true
}
