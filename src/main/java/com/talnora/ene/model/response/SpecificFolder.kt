package com.talnora.ene.model.response

import com.talnora.ene.model.modelUi.FolderModelUi

/**
 * Only the names vary. The father folder is empty, and the size and counts are zero.
 */
class SpecificFolder(
    name: String,
    funcName: String,
) : FolderModelUi(
        name = name,
        functionalName = funcName,
        fatherFunctionalName = "",
        size = 0,
        totalNbMessage = 0,
        unreadMessage = 0,
    )
