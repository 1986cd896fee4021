/*
 * Open class that adds nothing to IngenicoWrap; Ingenico builds on it.
 */
package it.rch.integration.ingenico

open class IngenicoMethod : IngenicoWrap()
