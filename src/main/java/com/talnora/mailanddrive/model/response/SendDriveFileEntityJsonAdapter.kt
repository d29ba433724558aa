/*
 * Converts SendDriveFileEntity to and from a JSON object with the keys location, bucket, key and
 * etag. All four keys go through one String adapter obtained from the moshi argument. Reading
 * stores each key in a nullable local, chosen by its position in options. Only after the loop ends
 * does it check that all four were present. Writing emits the keys in a fixed order and refuses a
 * null entity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.f_2
import com.squareup.moshi.k_2
import com.squareup.moshi.q_2
import com.squareup.moshi.t_2

import java.io.IOException

import sc.c_2

class SendDriveFileEntityJsonAdapter(
    moshi: t_2
) : f_2<SendDriveFileEntity>() {
    /**
     * Positions 0 to 3 here must match the branches in fromJson. Reordering one without the other
     * would store values in the wrong properties.
     */
    private val options: k_2.a_2 = k_2.a_2.a("location", "bucket",
            "key", "etag")
    /**
     * The "location" argument names the first field, yet this adapter is reused for bucket, key
     * and etag as well.
     */
    private val stringAdapter: f_2<String> =
        moshi.f(String::class.java, emptySet(), "location")

    override fun toString(): String {
        return "GeneratedJsonAdapter(SendDriveFileEntity)"}

    override fun fromJson(reader: k_2): SendDriveFileEntity {
        reader.b()
        var location: String? = null
        var bucket: String? = null
        var key: String? = null
        var etag: String? = null
        while (reader.g()) {
            when (reader.v(options)) {
                -1 -> {
                    reader.w0()
                    reader.D0()
                }
                // An explicit null for any field throws immediately, naming that field, instead of
                // waiting for the end-of-object check.
                0 -> location = stringAdapter.fromJson(reader) ?: throw c_2.v(
                        "location", "location", reader)
                1 -> bucket = stringAdapter.fromJson(reader) ?: throw c_2.v(
                        "bucket", "bucket", reader)
                2 -> key = stringAdapter.fromJson(reader) ?: throw c_2.v(
                        "key", "key", reader)
                3 -> etag = stringAdapter.fromJson(reader) ?: throw c_2.v(
                        "etag", "etag", reader)
            }
        }
        reader.e()
        // Missing keys are checked in constructor order, so an object lacking both bucket and etag
        // reports bucket.
        return SendDriveFileEntity(
            location = location ?: throw c_2.n("location", "location",
                    reader),
            bucket = bucket ?: throw c_2.n("bucket", "bucket", reader),
            key = key ?: throw c_2.n("key", "key", reader),
            etag = etag ?: throw c_2.n("etag", "etag", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: q_2, sendDriveFileEntity: SendDriveFileEntity?) {
        if (sendDriveFileEntity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        // Output order is always location, bucket, key, etag, whatever order the input had.
        writer.j("location")
        stringAdapter.toJson(writer, sendDriveFileEntity.location)
        writer.j("bucket")
        stringAdapter.toJson(writer, sendDriveFileEntity.bucket)
        writer.j("key")
        stringAdapter.toJson(writer, sendDriveFileEntity.key)
        writer.j("etag")
        stringAdapter.toJson(writer, sendDriveFileEntity.etag)
        writer.f()
    }
}
