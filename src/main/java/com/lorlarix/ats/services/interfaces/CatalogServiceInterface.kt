/*
 * Declares a catalog sync call and a builder that returns a nullable CatalogDTO.
 */
package com.lorlarix.ats.services.interfaces

import com.lorlarix.ats.dto.CatalogDTO

interface CatalogServiceInterface {
    fun SyncCatalog()
    fun CreateCatalog(): CatalogDTO?
}
