/*
 * Declares an empty, field-less class that kotlinx.serialization can encode and decode.
 */
package pro.clients.app.shared.base

import kotlinx.serialization.Serializable

@Serializable
class BaseState
