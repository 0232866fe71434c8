/*
 * Describes a device's brand, model, operator, Android version, storage, memory, time zone,
 * country, CPU count, resolution, network and hardware.
 */
package com.hh.myapplication3.mb

/**
 * Sizes are Strings while cpuNum and isEmulator are Int, so callers must turn sizes into text
 * first.
 */
data class DevInfo(
    val deviceBrand: String,
    val deviceModel: String,

    val operator: String,

    val androidVersion: String,

    val totalStorageSize: String,   //总存储
    val canUseStorageSize: String,  //可用存储
    val timeZone: String,

    val country: String,


    val cpuNum: Int,
    val resolution: String,
    val ipv4Address: String,
    val networkType: String,

    val isEmulator: Int,

    val macAddress: String,

    val totalMemorySize: String,
    val sdTotalSize: String,
    val sdCanUseSize: String,
    val hardware: String
)
