/*
 * Adds nothing, and leaves SmartOrderModuleWrap's members open to subclasses such as
 * SmartOrderModule.
 */
package it.rch.integration.smartOrder

open class SmartOrderModuleMethod: SmartOrderModuleWrap() {}
