/*
 * Builds the absolute URLs the app calls on its backend by joining one base host with fixed path
 * constants. The base comes from the `fluffy.server` system property with trailing slashes
 * removed, or falls back to an https address. A second base swaps the scheme for the WebSocket
 * route. Every value is computed once, when the object is first used, so setting the property
 * after that has no effect.
 */
package ru.norlera.ai.config

object FluffyServerConfig {
    private const val hostName: String = "app.example"
    /** System property `fluffy.server` (e.g. `http://127.0.0.1:8080`) points every route at another server. */
    private val host: String = System.getProperty("fluffy.server")?.trimEnd('/') ?: "https://$hostName"
    private val wsHost: String = host.replaceFirst("https://", "wss://").replaceFirst("http://", "ws://")

    /**
     * Paths are public compile-time constants without the host, so they stay usable separately
     * from the routes built from them below.
     */
    const val pathEmailValidation: String = "/email_validation"
    const val pathRegisterUser: String = "/register_user"
    const val pathFluffyRequest: String = "/fluffy_request"
    const val pathFluffyRequestV2: String = "/v2/fluffy_request"
    const val pathAssistant: String = "/assistant"
    const val pathFluffySync: String = "/sync"
    const val pathMessages: String = "/messages"
    const val pathReminders: String = "/reminders"
    const val pathReminderRefresh: String = "/reminders/refresh"
    const val pathReminderTrigger: String = "/reminder_trigger"
    const val pathConsentAccepted: String = "/consent_accepted"
    const val pathBalance: String = "/balance"
    const val pathTopupInfo: String = "/topup_info"
    const val pathWebTopup: String = "/web_topup"
    const val pathTopupStatus: String = "/topup_status"
    /**
     * This path is joined only with the WebSocket base, never with the plain host.
     */
    const val pathSpeechStream: String = "/speech/stream"
    const val pathWebPayment: String = "/web_payment"
    const val pathAppConfig: String = "/app_config"
    const val pathDiary: String = "/diary"

    /**
     * Each route is the host joined with its path. Paths begin with "/", so no separator is added.
     */
    val routeEmailValidation: String = "$host$pathEmailValidation"
    val routeRegisterUser: String = "$host$pathRegisterUser"
    val routeFluffyRequest: String = "$host$pathFluffyRequest"
    val routeFluffyRequestV2: String = "$host$pathFluffyRequestV2"
    val routeAssistant: String = "$host$pathAssistant"
    val routeFluffySync: String = "$host$pathFluffySync"
    val routeMessages: String = "$host$pathMessages"
    val routeReminders: String = "$host$pathReminders"
    val routeReminderRefresh: String = "$host$pathReminderRefresh"
    val routeReminderTrigger: String = "$host$pathReminderTrigger"
    val routeConsentAccepted: String = "$host$pathConsentAccepted"
    val routeBalance: String = "$host$pathBalance"
    val routeTopupInfo: String = "$host$pathTopupInfo"
    val routeWebTopup: String = "$host$pathWebTopup"
    val routeTopupStatus: String = "$host$pathTopupStatus"
    /** Built from wsHost because this WebSocket route needs the wss (or ws) scheme. */
    val routeSpeechStream: String = "$wsHost$pathSpeechStream"
    val routeAppConfig: String = "$host$pathAppConfig"
    val routeDiary: String = "$host$pathDiary"
}
