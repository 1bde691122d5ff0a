/*
 * Names the three platform kinds a DevicePrefs instance can report.
 */
package ru.norlera.ai.prefs

enum class DevicePlatform { Android, IOS, Desktop }
