/*
 * Reads and writes SignalAsSpamOrPhishingEntity as a JSON object with five nullable fields plus
 * status, which the entity gets from BaseResponseEntity rather than from its constructor. fromJson
 * gathers values in locals, matching each key by its position in options. It then builds the
 * entity from the five fields and sets status afterwards. toJson writes all six keys in a fixed
 * order, nulls included. The two Int fields share one adapter, and so do the two String fields.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.f_2
import com.squareup.moshi.k_2
import com.squareup.moshi.q_2
import com.squareup.moshi.t_2
import sc.c_2

class SignalAsSpamOrPhishingEntityJsonAdapter(
    moshi: t_2
) : f_2<SignalAsSpamOrPhishingEntity>() {
    /**
     * The position of each name here is its branch number in fromJson, so reordering the names
     * without the branches would store values in the wrong fields.
     */
    private val options: k_2.a_2 = k_2.a_2.a("totalMailToSignal",
        "totalMailSendToVadeRetroSuccess", "newId", "folderDestFunctionalName",
        "operationInfos", "status")

    private val nullableIntAdapter: f_2<Int?> = moshi.f(Int::class.javaObjectType,
        emptySet(), "totalMailToSignal")

    private val nullableStringAdapter: f_2<String?> = moshi.f(String::class.java,
        emptySet(), "newId")

    private val nullableOperationInfosAdapter: f_2<OperationInfos?> =
        moshi.f(OperationInfos::class.java, emptySet(), "operationInfos")

    private val statusEntityAdapter: f_2<StatusEntity> =
        moshi.f(StatusEntity::class.java, emptySet(), "status")
    /**
     * 50 = 21 for "GeneratedJsonAdapter(" + 28 for the class name + 1 for ")".
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("SignalAsSpamOrPhishingEntity").append(')')
    }

    override fun fromJson(reader: k_2): SignalAsSpamOrPhishingEntity {
        reader.b()

        var totalMailToSignal: Int? = null
        var totalMailSendToVadeRetroSuccess: Int? = null
        var newId: String? = null
        var folderDestFunctionalName: String? = null
        var operationInfos: OperationInfos? = null
        var status: StatusEntity? = null
        while (reader.g()) {
            when (reader.v(options)) {
                -1 -> {
                    reader.w0()
                    reader.D0()
                }
                // The first five keys accept null values, and a repeated key overwrites the
                // earlier value.
                0 -> totalMailToSignal = nullableIntAdapter.fromJson(reader)
                1 -> totalMailSendToVadeRetroSuccess = nullableIntAdapter.fromJson(reader)
                2 -> newId = nullableStringAdapter.fromJson(reader)
                3 -> folderDestFunctionalName = nullableStringAdapter.fromJson(reader)
                4 -> operationInfos = nullableOperationInfosAdapter.fromJson(reader)
                // Unlike the other fields, an explicit null status is not stored but throws the
                // error built by c_2.v.
                5 -> status = statusEntityAdapter.fromJson(reader) ?: throw c_2.v("status",
                    "status", reader)
            }
        }
        reader.e()
        return SignalAsSpamOrPhishingEntity(totalMailToSignal = totalMailToSignal,
            totalMailSendToVadeRetroSuccess = totalMailSendToVadeRetroSuccess,
            newId = newId, folderDestFunctionalName = folderDestFunctionalName,
            operationInfos = operationInfos).apply {
            // status is not a constructor parameter, so it is assigned after construction. When
            // the key was absent, the entity keeps whatever status BaseResponseEntity gave it.
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: q_2, entity: SignalAsSpamOrPhishingEntity?) {
        if (entity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.j("totalMailToSignal")
        nullableIntAdapter.toJson(writer, entity.totalMailToSignal)
        writer.j("totalMailSendToVadeRetroSuccess")
        nullableIntAdapter.toJson(writer, entity.totalMailSendToVadeRetroSuccess)
        writer.j("newId")
        nullableStringAdapter.toJson(writer, entity.newId)
        writer.j("folderDestFunctionalName")
        nullableStringAdapter.toJson(writer, entity.folderDestFunctionalName)
        writer.j("operationInfos")
        nullableOperationInfosAdapter.toJson(writer, entity.operationInfos)
        writer.j("status")
        statusEntityAdapter.toJson(writer, entity.status)
        writer.f()
    }
}
