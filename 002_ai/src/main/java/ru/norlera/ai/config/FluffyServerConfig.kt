package ru.norlera.ai.config

object FluffyServerConfig {
    /**
     * Kept without a scheme so that the https routes and the wss speech route can both be built
     * from it.
     */
    private const val hostName: String = "app.example"
    private const val host: String = "https://$hostName"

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
    const val pathSpeechStream: String = "/speech/stream"
    const val pathWebPayment: String = "/web_payment"
    const val pathAppConfig: String = "/app_config"
    const val pathDiary: String = "/diary"

    /**
     * Each route is the https host joined with its path. Paths begin with "/", so no separator is
     * added. Being const, these strings are copied into callers at compile time.
     */
    const val routeEmailValidation: String = "$host$pathEmailValidation"
    const val routeRegisterUser: String = "$host$pathRegisterUser"
    const val routeFluffyRequest: String = "$host$pathFluffyRequest"
    const val routeFluffyRequestV2: String = "$host$pathFluffyRequestV2"
    const val routeAssistant: String = "$host$pathAssistant"
    const val routeFluffySync: String = "$host$pathFluffySync"
    const val routeMessages: String = "$host$pathMessages"
    const val routeReminders: String = "$host$pathReminders"
    const val routeReminderRefresh: String = "$host$pathReminderRefresh"
    const val routeReminderTrigger: String = "$host$pathReminderTrigger"
    const val routeConsentAccepted: String = "$host$pathConsentAccepted"
    const val routeBalance: String = "$host$pathBalance"
    const val routeTopupInfo: String = "$host$pathTopupInfo"
    const val routeWebTopup: String = "$host$pathWebTopup"
    const val routeTopupStatus: String = "$host$pathTopupStatus"
    /**
     * Built from hostName instead of host because this WebSocket route needs the wss scheme, not
     * https.
     */
    const val routeSpeechStream: String = "wss://$hostName$pathSpeechStream"
    const val routeAppConfig: String = "$host$pathAppConfig"
    const val routeDiary: String = "$host$pathDiary"
}
