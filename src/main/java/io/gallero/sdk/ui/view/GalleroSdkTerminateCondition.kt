package io.gallero.sdk.ui.view

/** The v1 screens end when the SDK is not initialized, as the Compose screens do. */
internal typealias GalleroSdkTerminateCondition = io.gallero.sdk.ui_v2.GalleroSdkTerminateCondition
