/*
 * Serializable set of four product tiers, encoded by their names.
 */
package ru.norlera.ai.data

import kotlinx.serialization.Serializable

@Serializable
enum class AppProduct(
) {
    FREE,
    TRIAL,
    PRO,
    ULTIMATE,
}
