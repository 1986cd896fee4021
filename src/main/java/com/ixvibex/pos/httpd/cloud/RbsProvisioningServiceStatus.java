/*
 * Holds the status string value that marks the provisioning service as enabled.
 */
package com.ixvibex.pos.httpd.cloud;

public class RbsProvisioningServiceStatus {
    public static final String ENABLED = "enabled";
}
