/*
 * Converts alias sender records between the database and entity models by passing display name,
 * email, type and alias type positionally to each constructor. The public list methods map element
 * by element.
 */
package com.talnora.ene.model.mapper

import com.talnora.ene.db.model.AliasFromDb
import com.talnora.ene.model.response.AliasFromEntity

class AliasFromMapper {

    private fun aliasFromDbToEntity(aliasFromDb: AliasFromDb) =
        AliasFromEntity(
            aliasFromDb.fromDisplayName,
            aliasFromDb.fromEmail,
            aliasFromDb.fromType,
            aliasFromDb.fromAliasType
        )

    private fun aliasFromEntityToDb(aliasFromEntity: AliasFromEntity) =
        AliasFromDb(
            aliasFromEntity.fromDisplayName,
            aliasFromEntity.fromEmail,
            aliasFromEntity.fromType,
            aliasFromEntity.fromAliasType
        )

    /**
     * Sorting descending by isMainAccount is stable, so entries with equal values keep their
     * database order.
     */
    fun aliasFromDbListToEntityList(aliasesFromDbList: List<AliasFromDb>) =
        aliasesFromDbList.map { aliasFromDbToEntity(it) }.sortedByDescending { it.isMainAccount }

    fun aliasFromEntityToDbList(aliasFromEntities: List<AliasFromEntity>) =
        aliasFromEntities.map { aliasFromEntityToDb(it) }
}
