/*
 * Parses small JSON answers with a bare Moshi instance to check what the model's adapters accept,
 * fill in and refuse.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The server's answers go through the generated Moshi adapters of the model layer. */
class ResponseAdaptersTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun folderListIsReadWithItsCounters() {
        // The first folder carries a key no model field matches, which is skipped; the second has
        // a null name and leaves out isMain, and must still parse.
        val json = """{"folder":[
            {"name":"Inbox","functionalName":"INBOX","fatherFunctionalName":"","size":2048,
             "totalNbMessage":12,"unreadMessage":3,"isMain":true,"unknown":1},
            {"name":null,"functionalName":"INBOX/Work","fatherFunctionalName":"INBOX","size":0,
             "totalNbMessage":0,"unreadMessage":0}]}"""

        val folders = moshi.adapter(FoldersListEntity::class.java).fromJson(json)!!.folder

        assertEquals(listOf("INBOX", "INBOX/Work"), folders.map { it.functionalName })
        assertEquals(3, folders[0].unreadMessage)
        assertEquals(2048L, folders[0].size)
        assertTrue(folders[0].isMain)
        assertEquals("INBOX", folders[1].fatherFunctionalName)
        // selected is in neither entry, so false is its default.
        assertEquals(false, folders[1].selected)
    }

    @Test
    fun requiredFieldsAreEnforced() {
        // A missing description, a null code and a folder list without folder all throw
        // JsonDataException instead of yielding nulls.
        val result = moshi.adapter(ResultEntity::class.java)
        assertEquals("OK", result.fromJson("""{"code":"OK","description":"done"}""")!!.code)
        assertThrows(JsonDataException::class.java) { result.fromJson("""{"code":"OK"}""") }
        assertThrows(JsonDataException::class.java) { result.fromJson("""{"code":null,"description":"x"}""") }
        assertThrows(JsonDataException::class.java) {
            moshi.adapter(FoldersListEntity::class.java).fromJson("{}")
        }
    }
}
