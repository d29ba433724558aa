package com.talnora.ene.model.ui

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

/**
 * Implementations may ignore parameters: the toolbar never uses iconId, the bottom bar never uses
 * title.
 */
interface ActionMenu {

    /**
     * Mise a jour d'un item Menu/Bouton
     * @param id id du composant
     * @param isVisible flag permettant de nous informé si le composant est visible ou pas
     * @param title nom du composant (nullable)
     * @param iconId id du l'image
     * */
    fun updateItem(@IdRes id: Int, isVisible: Boolean, title: String? = null, @DrawableRes iconId: Int? = null)
}
