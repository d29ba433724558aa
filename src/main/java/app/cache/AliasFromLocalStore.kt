package app.cache

import app.executors.AppExecutors
import com.talnora.ene.db.model.AliasFromDb
import com.talnora.ene.model.mapper.AliasFromMapper
import com.talnora.ene.model.response.AliasFromEntity
import io.realm.Realm
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class AliasFromLocalStore(
    private val appExecutors: AppExecutors,
    private val aliasFromMapper: AliasFromMapper
) : LocalCache(appExecutors) {

    /**
     * The list is mapped inside the run block, before commitTransaction(), and the continuation resumes with the
     * mapped list. No cancellation handler is registered.
     */
    suspend fun fetchAliases(): List<AliasFromEntity> {
        return suspendCancellableCoroutine { continuation ->
            RealmExecutor.run(appExecutors) { realm ->
                realm.beginTransaction()
                val aliasesDbList =
                    realm.where(AliasFromDb::class.java).findAll()
                val aliasesEntityList = aliasFromMapper.aliasFromDbListToEntityList(aliasesDbList)
                realm.commitTransaction()
                continuation.resume(aliasesEntityList)
            }
        }
    }


    /**
     * Returns at once. The write happens later on appExecutors.diskIO(), so a read made right after
     * this may not see it.
     */
    fun saveAliases(aliasesListEntity: List<AliasFromEntity>) {
        appExecutors.diskIO().execute { writeAliasesToRealm(aliasesListEntity) }
    }

    private fun writeAliasesToRealm(aliasesListEntity: List<AliasFromEntity>) {
        val apiAliasesListDb = aliasFromMapper.aliasFromEntityToDbList(aliasesListEntity)

        RealmExecutor.run(appExecutors) { realm -> replaceAllAliases(apiAliasesListDb, realm) }
    }

    private fun replaceAllAliases(
        apiAliasesListDb: List<AliasFromDb?>?,
        realm: Realm
    ) {
        // Both calls sit between beginTransaction and commitTransaction(), so the old rows and the new list are
        // handled as one unit.
        realm.beginTransaction()
        realm.where(AliasFromDb::class.java).findAll().deleteAllFromRealm()
        realm.insert(apiAliasesListDb)
        realm.commitTransaction()
    }
}
