package com.talnora.ene.model.response

import com.talnora.ene.model.modelUi.FolderModelUi

/**
 * Only the names vary. The icon is empty, and the id and counts are zero.
 */
class SpecificFolder(
    name: String,
    funcName: String,
) : FolderModelUi(
        name = name,
        funcName = funcName,
        icon = "",
        id = 0,
        unreadMessagesCount = 0,
        totalMessages = 0,
    )
