/*
 * A horizontally scrolling formatting bar that inflates its buttons into itself and forwards taps
 * to a RichEditor. setBodyView must run before any other call or tap. It stores the editor and
 * only then wires the buttons. Bold, italic and underline flip their own selected state and toggle
 * the matching style in the editor. The picture button calls the registered EmbedPictureListener,
 * if one is set. The image methods pass straight through to the editor.
 */
package com.talnora.ene.util.widgets.richeditor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import com.talnora.ene.R
import com.talnora.ene.data.repository.MailBodyImage
import org.json.JSONObject

class RichTextBarView : HorizontalScrollView {

    private lateinit var view: View
    /**
     * Until setBodyView assigns this, any access throws UninitializedPropertyAccessException.
     */
    private lateinit var bodyView: RichEditor
    private var embedListener: EmbedPictureListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflateView()
    }

    private fun inflateView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.view_rich_text, this, true)
    }

    private fun bindActions() {
        view.findViewById<View>(R.id.action_bold)
                .setOnClickListener({ toggleBold(this, it) })

        view.findViewById<View>(R.id.action_italic)
                .setOnClickListener({ toggleItalic(this, it) })

        view.findViewById<View>(R.id.action_underline)
                .setOnClickListener({ toggleUnderline(this, it) })

        view.findViewById<View>(R.id.action_picture)
                .setOnClickListener({ onPictureClick(this, it) })
    }

    fun selectImage(uniqueImageId: String) {
        bodyView.selectImage(uniqueImageId)
    }

    fun setImages(images: List<MailBodyImage>) {
        // Builds a JSON object text that maps each image id to its src. For example, ids 1 and 2
        // with sources a.png and b.png give {"1": "a.png","2": "b.png"}. An empty list gives {},
        // and quote escapes any quotes inside the values.
        val imagesStr = images
                .map { "${JSONObject.quote(it.id.toString())}: ${JSONObject.quote(it.src.toString())}" }
                .joinToString(",", "{", "}")
        bodyView.setImages(imagesStr)
    }

    fun insertImage(urlImage: String, uniqueImageId: String) {
        bodyView.insertImage(urlImage, "Image", uniqueImageId)
    }

    fun setBodyView(bodyView: RichEditor) {
        this.bodyView = bodyView
        bindActions()
    }

    fun setOnEmbedPicture(listener: EmbedPictureListener) {
        this.embedListener = listener
    }

    interface EmbedPictureListener {
        fun onEmbedPicture()
    }

    companion object {

        private fun toggleBold(bar: RichTextBarView, v: View) {
            // The highlight only counts taps. It is never read back from the editor's current
            // style.
            v.isSelected = !v.isSelected
            bar.bodyView.toggleBold()
        }

        private fun toggleItalic(bar: RichTextBarView, v: View) {
            v.isSelected = !v.isSelected
            bar.bodyView.toggleItalic()
        }

        private fun toggleUnderline(bar: RichTextBarView, v: View) {
            v.isSelected = !v.isSelected
            bar.bodyView.toggleUnderline()
        }

        private fun onPictureClick(bar: RichTextBarView, v: View) {
            // With no listener registered, the tap does nothing.
            bar.embedListener?.onEmbedPicture()
        }
    }

}
