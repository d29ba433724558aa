/*
 * Converts lists between AliasFromDb and AliasFromEntity by copying the four from* fields of each
 * element. The two private per-item converters do the copying, and the public list methods loop
 * over them. Only the database-to-entity direction reorders its result.
 */
package com.talnora.mailanddrive.model.mapper

import com.talnora.mailanddrive.db.model.AliasFromDb
import com.talnora.mailanddrive.model.response.AliasFromEntity

/**
 * Class to map AliasFromEntity and Db list [List of] (AliasFromDb)
 */
class AliasFromMapper {


    private fun aliasFromDbToEntity(aliasFromDb: AliasFromDb): AliasFromEntity{
        return AliasFromEntity(
                fromDisplayName = aliasFromDb.fromDisplayName,
                fromEmail = aliasFromDb.fromEmail,
                fromType = aliasFromDb.fromType,
                fromAliasType = aliasFromDb.fromAliasType
        )
    }

    private fun aliasFromEntityToDb(aliasFromEntity: AliasFromEntity): AliasFromDb{
        return AliasFromDb(
                fromDisplayName = aliasFromEntity.fromDisplayName,
                fromEmail = aliasFromEntity.fromEmail,
                fromType = aliasFromEntity.fromType,
                fromAliasType = aliasFromEntity.fromAliasType
        )
    }

    fun aliasFromDbListToEntityList(aliasesFromDbList: List<AliasFromDb>): List<AliasFromEntity>{
        val aliasesFromEntityList = mutableListOf<AliasFromEntity>()
        for (aliasFromDb in aliasesFromDbList){
            aliasesFromEntityList.add(aliasFromDbToEntity(aliasFromDb))
        }
        // sorted main account at first position
        return aliasesFromEntityList.sortedByDescending{
            it.isMainAccount
        }
    }

    fun aliasFromEntityToDbList(aliasFromEntities: List<AliasFromEntity>): List<AliasFromDb>{
        val aliasesFromDbList = mutableListOf<AliasFromDb>()
        for (aliasFromEntity in aliasFromEntities){
            aliasesFromDbList.add(aliasFromEntityToDb(aliasFromEntity))
        }
        // The output keeps the input order and size; an empty input gives an empty list.
        return aliasesFromDbList
    }
}
