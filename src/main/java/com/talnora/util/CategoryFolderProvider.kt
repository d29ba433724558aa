/*
 * Builds a list of eight category folders, one for each CategoryFolder constant named here, each
 * made by Mapper.createCategoryFolder with the caller's context.
 */
package com.talnora.util

import android.content.Context
import com.talnora.ene.model.mapper.Mapper
import com.talnora.ene.model.response.CategoryFolder

object CategoryFolderProvider {
    /**
     * Each call returns a new mutable list, so callers may change it without touching other
     * callers; entries keep the order written here.
     */
    fun getCategoryFolders(context : Context) =  mutableListOf(
    Mapper.createCategoryFolder(CategoryFolder.IMAGES_VIDEOS, context),
    Mapper.createCategoryFolder(CategoryFolder.DOCUMENTS, context),
    Mapper.createCategoryFolder(CategoryFolder.ATTACHMENTS, context),
    Mapper.createCategoryFolder(CategoryFolder.FLAGGED, context),
    Mapper.createCategoryFolder(CategoryFolder.PURCHASE, context),
    Mapper.createCategoryFolder(CategoryFolder.ACCOUNT, context),
    Mapper.createCategoryFolder(CategoryFolder.SOCIALS, context),
    Mapper.createCategoryFolder(CategoryFolder.NEWSLETTER, context)
    )
}
