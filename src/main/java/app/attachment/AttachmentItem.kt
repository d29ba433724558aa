/*
 * Holds one attachment's display and upload state as a Serializable object whose progress,
 * selection, upload flag, type, icon and info stay mutable after creation.
 */
package app.attachment

import app.mail.AttachmentType
import com.talnora.ene.R
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
import java.io.Serializable
import java.util.UUID

/**
 * Without an explicit id, each item gets a fresh random UUID string.
 */
class AttachmentItem(
    val id: String = UUID.randomUUID().toString(),
    var progress: Int,
    var selected: Boolean,
    var uploading: Boolean,
    val name: String,
    var fileType: AttachmentType = AttachmentType.OTHER,
    val thumbnailPath: String?,
    val imagePath: String = "",
    var iconResId: Int = R.drawable.ic_thumb_file,
    val removable: Boolean = true,
    var attachmentInfo: AddAttachmentInfoModelUi? = null,
    val persisted: Boolean = false
) : Serializable
