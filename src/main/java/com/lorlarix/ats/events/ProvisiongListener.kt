/*
 * Callback interface notified when the provisioning status changes or is reset.
 */
package com.lorlarix.ats.events

interface ProvisiongListener {
    fun onProvisioningStatusChanged()
    fun onProvisioningStatusReset()
}
