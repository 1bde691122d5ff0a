/*
 * Records microphone audio on the JVM and turns it into Russian text through a cloud
 * speech-to-text HTTP endpoint, and separately streams raw microphone chunks to a callback.
 * recognize opens a 16 kHz mono line and launches captureAudio, which writes PCM to a temp file
 * and tracks amplitude; it can also launch a silence watcher. recognize then suspends until
 * triggerRecognition runs, either from stopRecording or from the watcher. triggerRecognition
 * closes the line, waits for capture to end, uploads the file and resumes the caller. Session
 * state lives in mutable fields that each recognize call overwrites.
 */
package ru.norlera.ai.platform

import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.DataLine
import javax.sound.sampled.TargetDataLine
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class SpeechRecognizer {
    /**
     * Temp PCM file of the current session; captureAudio writes it, and either triggerRecognition
     * uploads and deletes it or cleanup deletes it.
     */
    private var audioFile: File? = null
    private var targetDataLine: TargetDataLine? = null
    private var captureJob: Job? = null
    private var silenceDetectorJob: Job? = null
    
    private var recognitionScope: CoroutineScope? = null
    /**
     * Lets only the first of stopRecording and the silence watcher proceed; recognize resets it
     * for each session.
     */
    private val recognitionTriggered = AtomicBoolean(false)
    @Volatile
    private var pendingContinuation: (kotlin.coroutines.Continuation<Result<String>>)? = null
    @Volatile
    private var pendingApiKey: String = ""
    @Volatile
    private var pendingFolderId: String = ""

    /**
     * Mean absolute 16-bit sample value below which a buffer counts as quiet.
     */
    private val SILENCE_THRESHOLD = 150.0

    /**
     * Milliseconds of unbroken quiet needed for auto-stop, counted after the
     * SILENCE_DETECTOR_WARMUP delay.
     */
    private val SILENCE_DURATION = 2500L

    private val SILENCE_DETECTOR_WARMUP = 800L
    private companion object {
        /**
         * At 2 bytes per sample and 16000 samples per second, 3200 bytes is 100 ms per streamed
         * chunk.
         */
        const val STREAM_CHUNK_BYTES = 3200
    }

    /**
     * 16 kHz, 16-bit signed, mono, little-endian PCM, or 32000 bytes per second; recognizeAudio
     * declares the same format and rate to the server.
     */
    private val audioFormat = AudioFormat(
        AudioFormat.Encoding.PCM_SIGNED,
        16000f,
        16,
        1,
        2,
        16000f,
        false
    )

    private val httpClient by lazy { HttpClientInjector(null).value }

    
    /**
     * Written by captureAudio after each buffer and polled by the silence watcher on another
     * thread.
     */
    @Volatile
    private var lastAmplitude: Double = 0.0

    /**
     * Resumes only through triggerRecognition or a startup failure, so without autoStopOnSilence
     * it stays suspended until stopRecording is called or the caller is cancelled.
     */
    suspend fun recognize(
        apiKey: String,
        folderId: String,
        autoStopOnSilence: Boolean,
        onAutoStop: (() -> Unit)?
    ): Result<String> = suspendCancellableCoroutine { continuation ->
        recognitionTriggered.set(false)
        pendingContinuation = continuation
        pendingApiKey = apiKey
        pendingFolderId = folderId
        
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        recognitionScope = scope
        
        // Dropping the continuation first means a later trigger finds nothing to resume.
        continuation.invokeOnCancellation {
            pendingContinuation = null
            cleanup()
            scope.cancel()
        }

        runCatching {
            val tempFile = File.createTempFile("audio_record_", ".pcm")
            audioFile = tempFile
            
            val info = DataLine.Info(TargetDataLine::class.java, audioFormat)
            // Any exception in this block, this one included, reaches onFailure and resumes the
            // caller with a failure.
            if (!AudioSystem.isLineSupported(info)) {
                throw Exception("Аудио формат не поддерживается")
            }
            
            val line = AudioSystem.getLine(info) as TargetDataLine
            line.open(audioFormat)
            line.start()
            targetDataLine = line
            
            captureJob = scope.launch {
                captureAudio()
            }
            
            if (autoStopOnSilence) {
                silenceDetectorJob = scope.launch {
                    delay(SILENCE_DETECTOR_WARMUP)
                    var silenceStart: Long? = null
                    
                    while (true) {
                        delay(100)
                        // Polls every 100 ms; if quiet is first seen at 1000 ms, auto-stop fires
                        // at the first poll at or after 3500 ms, and any loud poll restarts the
                        // count.
                        if (lastAmplitude < SILENCE_THRESHOLD) {
                            if (silenceStart == null) silenceStart = System.currentTimeMillis()
                            if (System.currentTimeMillis() - silenceStart >= SILENCE_DURATION) {
                                onAutoStop?.invoke()
                                triggerRecognition()
                                break
                            }
                        } else {
                            silenceStart = null
                        }
                    }
                }
            }
        }.onFailure { e ->
            pendingContinuation = null
            cleanup()
            scope.cancel()
            continuation.resume(Result.failure(e))
        }
    }

    private var streamLine: TargetDataLine? = null
    private var streamScope: CoroutineScope? = null
    private var streamJob: Job? = null

    fun startStreaming(onChunk: (ByteArray) -> Unit): Result<Unit> {
        // Streaming has its own line, scope and job, separate from recognize; a second start
        // before stopStreaming is refused.
        if (streamJob != null) return Result.failure(IllegalStateException("streaming already started"))
        val line = runCatching {
            val info = DataLine.Info(TargetDataLine::class.java, audioFormat)
            check(AudioSystem.isLineSupported(info)) { "Микрофон не поддерживает запись" }
            val l = AudioSystem.getLine(info) as TargetDataLine
            l.open(audioFormat)
            l.start()
            l
        }.getOrElse { return Result.failure(it) }
        streamLine = line
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        streamScope = scope

        streamJob = scope.launch {
            val buffer = ByteArray(STREAM_CHUNK_BYTES)
            while (isActive) {
                val read = line.read(buffer, 0, buffer.size)
                // The buffer is reused, so each callback gets a copy trimmed to the bytes read;
                // onChunk runs on an IO thread.
                if (read > 0) onChunk(buffer.copyOf(read))
            }
        }
        return Result.success(Unit)
    }

    fun stopStreaming() {
        streamJob?.cancel(); streamJob = null
        streamScope?.cancel(); streamScope = null
        // Stopping and closing the line lets a blocked read return, so the cancelled loop can
        // exit.
        runCatching { streamLine?.stop() }
        runCatching { streamLine?.close() }
        streamLine = null
    }

    fun stopRecording() {
        triggerRecognition()
    }

    private fun triggerRecognition() {
        if (!recognitionTriggered.compareAndSet(false, true)) return
        
        val continuation = pendingContinuation ?: return
        pendingContinuation = null
        val currentApiKey = pendingApiKey
        val currentFolderId = pendingFolderId
        
        silenceDetectorJob?.cancel()
        silenceDetectorJob = null
        
        // Closing the line makes captureAudio's read return and its loop end, so the file stops
        // growing.
        targetDataLine?.let { line ->
            runCatching { line.stop() }
            runCatching { line.close() }
        }
        targetDataLine = null
        
        val file = audioFile
        val captureJobRef = captureJob
        captureJob = null
        
        recognitionScope?.launch {
            // Waits until captureAudio has left its use block, so the file is flushed and closed
            // before its length is checked.
            captureJobRef?.join()
            
            // An empty file, for example from stopping right after start, gives a failure instead
            // of an upload.
            if (file == null || !file.exists() || file.length() <= 0) {
                file?.delete()
                audioFile = null
                recognitionScope?.cancel()
                continuation.resume(Result.failure(Exception("Аудио файл пуст или не найден")))
                return@launch
            }
            
            val result = recognizeAudio(file, currentApiKey, currentFolderId)
            file.delete()
            audioFile = null
            recognitionScope?.cancel()
            continuation.resume(result)
        } ?: continuation.resume(Result.failure(Exception("Scope недоступен")))
    }
    
    /**
     * A read or write exception ends capture without a report; triggerRecognition then works with
     * whatever reached the file.
     */
    private suspend fun captureAudio() {
        try {
            val file = audioFile ?: return
            val line = targetDataLine ?: return
            
            FileOutputStream(file).use { fos ->
                val buffer = ByteArray(4096)
                while (line.isOpen) {
                    val bytesRead = line.read(buffer, 0, buffer.size)
                    if (bytesRead <= 0) break
                    
                    fos.write(buffer, 0, bytesRead)
                    
                    var sum = 0.0
                    // Samples are little-endian, with byte i low and byte i+1 high; bytes 0x10,
                    // 0xFF give 0xFF10 = -240, which adds 240. A trailing odd byte is skipped.
                    for (i in 0 until bytesRead step 2) {
                        if (i + 1 < bytesRead) {
                            val sample = ((buffer[i + 1].toInt() shl 8) or (buffer[i].toInt() and 0xFF)).toShort()
                            sum += kotlin.math.abs(sample.toDouble())
                        }
                    }
                    // The divisor is the sample count; a full 4096-byte buffer averages 2048
                    // samples, about 128 ms of audio.
                    lastAmplitude = sum / (bytesRead / 2)
                }
            }
        } catch (_: Exception) {
        }
    }
    
    private suspend fun recognizeAudio(file: File, apiKey: String, folderId: String): Result<String> {
        return runCatching {
            val response = httpClient.post("https://stt.api.cloud.yandex.net/speech/v1/stt:recognize") {
                header(HttpHeaders.Authorization, "Api-Key $apiKey")
                parameter("lang", "ru-RU")
                parameter("folderId", folderId)
                // The body is the headerless file, so lpcm at 16000 Hz must match audioFormat.
                parameter("format", "lpcm")
                parameter("sampleRateHertz", "16000")
                setBody(file.readBytes())
                contentType(ContentType.Audio.Any)
            }

            if (response.status.isSuccess()) {
                val body = response.bodyAsText()
                val result = Json.decodeFromString<RecognitionResult>(body)
                // A success body without a result field yields an empty string, not a failure.
                result.result ?: ""
            } else {
                // Thrown inside runCatching, so a non-success status becomes Result.failure
                // carrying the status and body text.
                throw Exception("Ошибка API: ${response.status} - ${response.bodyAsText()}")
            }
        }
    }
    
    /**
     * Teardown for cancellation and startup failure; it deletes the file without uploading and
     * resets lastAmplitude to 0.0.
     */
    private fun cleanup() {
        silenceDetectorJob?.cancel()
        silenceDetectorJob = null
        captureJob?.cancel()
        captureJob = null
        targetDataLine?.let { line ->
            runCatching { line.stop() }
            runCatching { line.close() }
        }
        targetDataLine = null
        audioFile?.delete()
        audioFile = null
        lastAmplitude = 0.0
    }

    @Serializable
    private data class RecognitionResult(
        val result: String? = null
    )

    /**
     * True only when the system reports a line for audioFormat; any exception counts as false.
     */
    fun checkPermission(): Boolean {
        // На JVM проверяем, доступен ли микрофон
        return runCatching {
            val info = DataLine.Info(TargetDataLine::class.java, audioFormat)
            AudioSystem.isLineSupported(info)
        }.getOrDefault(false)
    }

    suspend fun requestPermission(): Boolean {
        // На JVM только проверяем доступность
        return checkPermission()
    }
}
