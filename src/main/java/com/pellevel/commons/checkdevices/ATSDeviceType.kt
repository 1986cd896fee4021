package com.pellevel.commons.checkdevices

/**
 * Maps each of two device types to a fixed device string.
 */
enum class ATSDeviceType(val device: String) {
  WALLE8T("sw600"),
  ATS("sw480")
}
