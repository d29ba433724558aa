/*
 * Data binding adapters that set images, icons, visibility, alpha, margins and background colors
 * on mail screens from layout attributes. Remote images go through Glide, using a fixed webmail
 * base URL plus a path from the model, while device contact photos are decoded directly from the
 * contacts provider. Two attribute names are each used by two adapters, imagePreview and
 * android:src, and data binding picks between them by the type of the bound value. Adapters
 * declared with requireAll = false get null or default values for attributes a layout leaves out,
 * so several of them check for null before touching the view.
 */
@file:JvmName("ImageBindings")

package ui.binding

import logging.Logger
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.attachment.AttachmentItem
import app.mail.AccountColors
import app.mail.AttachmentType
import app.mail.EmailAddresses
import app.utils.MailUtils
import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.talnora.ene.R
import com.talnora.ene.model.Contact
import com.talnora.ene.model.modelUi.AttachmentModelUi
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.modelUi.ShareFileModelUi
import com.talnora.ene.model.response.AttachmentViewMode
import com.talnora.ene.model.response.ContactType
import com.talnora.ene.model.response.Priority
import com.talnora.ene.model.response.VirtualFolder
import com.talnora.ene.model.response.isExternalAccount
import mail.list.MailHeaderAdapter
import ru.rambler.libs.swipe_layout.SwipeLayout

@BindingAdapter("imageResource")
fun loadImageResource(view: ImageView, integer: Int?) {
    // A null resource leaves the view's current image in place; CenterInside scales the drawable
    // to fit without cropping.
    integer?.let {
        Glide.with(view)
                .load(it)
                .transform(CenterInside())
                .into(view)
    }
}

@BindingAdapter("customVisibility")
fun setVisible(view: View, visible: Boolean) = MailUtils.setVisibleOrGone(view, visible)

@BindingAdapter("imagePreview")
fun loadAttachmentPreview(photo: ImageView, attachment: AttachmentItem) {
    // Only image attachments that have a path are loaded through Glide. Otherwise the attachment's
    // own icon is used when its id is positive, and 0 or less falls back to the generic file
    // thumbnail.
    if (attachment.imagePath.isNotEmpty() && attachment.fileType == AttachmentType.IMAGE) {
        Glide.with(photo)
                .load(attachment.imagePath)
                .into(photo)
    } else if (attachment.iconResId > 0) {
        photo.setImageResource(attachment.iconResId)
    } else {
        photo.setImageResource(R.drawable.ic_thumb_file)
    }
}

@BindingAdapter("imagePreview")
fun loadAttachmentImagePreview(imageView: ImageView, attachment: AttachmentModelUi) {
    val imgResource: Int = attachment.fileResId
    // With no preview link, the file-type icon is shown whole. With a link, a server preview is
    // fetched and cropped to fill the view.
    if (attachment.imagePreviewLink.isNullOrEmpty()) {
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(imageView.context)
                .load(imgResource)
                .into(imageView)
    } else {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The request asks for a 200 by 200 preview at quality 50, so a link "p" becomes the base
        // URL followed by p&WIDTH=200&HEIGHT=200&QUALITY=50.
        val operation = "https://mail-api.example/webmail/" + attachment.imagePreviewLink + "&WIDTH=200&HEIGHT=200&QUALITY=50"
        Glide.with(imageView.context)
                .load(operation)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView)
    }
}

@BindingAdapter("viewMode")
fun setAttachmentViewModeIcon(icon: ImageView, viewMode: AttachmentViewMode) {
    // Each view mode sets both the icon and a matching content description for accessibility.
    when (viewMode) {
        AttachmentViewMode.ARROW_DOWN -> {
            icon.setImageResource(R.drawable.ic_arrow_down)
            icon.contentDescription = icon.context.getString(R.string.show_attachments)
        }
        AttachmentViewMode.ARROW_UP -> {
            icon.setImageResource(R.drawable.ic_arrow_up)
            icon.contentDescription = icon.context.getString(R.string.hide_attachments)
        }
        AttachmentViewMode.TRASH -> {
            icon.setImageResource(R.drawable.ic_trash)
            icon.contentDescription = icon.context.getString(R.string.delete_attachments)
        }
    }
}

@BindingAdapter("android:src")
fun setBitmap(view: ImageView, bitmap: Bitmap?) {
    view.setImageBitmap(bitmap)
}

@BindingAdapter("avatar_photo")
fun loadContactAvatar(photo: ImageView, contact: Contact) {
    // Device contacts are looked up by a local photo id, and all other contacts by a
    // server-relative photo path.
    if (contact.type == ContactType.DEVICE) {
        // A photo id of 0 means there is no photo, so the placeholder is shown without querying
        // the provider.
        if (contact.photoId != 0L) {
            try {
                // The photo is read from the contacts Data table row that has this id.
                val u = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, contact.photoId)
                val bitmap =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val source = ImageDecoder.createSource(photo.context.contentResolver, u)
                            ImageDecoder.decodeBitmap(source)
                        } else {
                            @Suppress("DEPRECATION")
                            MediaStore.Images.Media.getBitmap(photo.context.contentResolver, u)
                        }
                // The bitmap is wrapped in a circular drawable so the avatar is clipped to a
                // circle.
                RoundedBitmapDrawableFactory.create(photo.context.resources, bitmap).run {
                    isCircular = true
                    photo.setImageDrawable(this)
                }
            } catch (e: Exception) {
                // Any failure while reading or decoding the photo is logged and replaced by the
                // person placeholder, so it does not propagate out of binding.
                Logger.d("ImageBindingAdapter => setContactAvatar() : Failed to load contact avatar with ${contact.photoId} id of image")
                photo.setImageResource(R.drawable.ic_person)
            }
        } else {
            photo.setImageResource(R.drawable.ic_person)
        }
    } else {
        if (!contact.photoPath.isBlank()) {
            val operation = "https://mail-api.example/webmail/" + contact.photoPath
            // CenterCrop runs before RoundedCorners(100), so the image first fills the view and
            // then its corners are rounded with a 100 pixel radius.
            Glide.with(photo).load(operation).transform(CenterCrop(), RoundedCorners(100)).into(photo)
        } else {
            photo.setImageResource(R.drawable.ic_person)
        }
    }
}

@BindingAdapter(value = ["selectedFolder", "enabled"], requireAll = false)
fun setFolderIcon(view: View, ui: FolderModelUi?, enabled: Boolean?) {
    // Icon and alpha are set only for an ImageView with a folder. External account folders get a
    // generated drawable, and other folders get their icon resource.
    if (view is ImageView && ui != null) {
        if (ui.isExternalAccountFolder) {
            view.setImageDrawable(AccountColors.createFolderIconDrawable(ui, view.context))
        } else {
            view.setImageResource(ui.folderIcon)
        }

        // Only an explicit false dims the icon to 60 percent; null or true keeps full opacity.
        if (enabled == false) {
            view.alpha = 0.6f
        } else {
            view.alpha = 1f
        }
    }
    // isEnabled changes only when the enabled attribute is bound, and this applies to any view
    // type.
    enabled?.let {
        view.isEnabled = it
    }
}

@BindingAdapter("android:rotation")
fun rotateArrow(view: ImageView, selected: Boolean) {
    view.rotation = if (selected) -90f else 90f
}

@BindingAdapter(value = ["polledEmail", "detailHeader", "currentFolder", "isMailList"], requireAll = false)
fun setHeaderBackground(
        view: View,
        mailHeader: MailHeaderModelUi,
        accountName: String,
        currentFolder: String,
        isMailList: Boolean
) {
    // The background color comes from the polled address. isMe is true when there is no polled
    // address or when it matches the signed-in account.
    val account = EmailAddresses.extractEmail(mailHeader.polledEmail)
    val isMe = (mailHeader.polledEmail.isEmpty() || EmailAddresses.extractEmail(mailHeader.polledEmail) == accountName)
    view.setBackgroundColor(AccountColors.getAccountColor(account, isMe, view.context))
    // The view is shown only in the mail list and only outside external account folders and the
    // newsletters folder. INVISIBLE keeps its space in the layout.
    if (!currentFolder.isExternalAccount && (currentFolder != VirtualFolder.NEWSLETTERS.funcName) && isMailList) {
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.INVISIBLE
    }
}

@BindingAdapter(value = ["showMailFolders", "item"], requireAll = false)
fun setFolderSelectedVisibility(view: ImageView, currentFolder: FolderModelUi, item: FolderModelUi?) {
    // The marker is visible only for the row whose functional name equals the current folder's; a
    // null item hides it.
    if (item != null && (currentFolder.functionalName == item.functionalName)) {
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.GONE
    }
}

@BindingAdapter("changeMarginStart")
fun setMarginStartMultiplier(view: ImageView, multiplier: Int) {
    // The cast requires MarginLayoutParams. With a top margin of 8 and a multiplier of 3, the
    // start margin becomes 3 * 2 * 8 = 48.
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    // each step indents by twice the top margin
    params.marginStart = multiplier * 2 * params.topMargin
    view.layoutParams = params
}

@BindingAdapter(value = ["setPriorityIcon", "priorityEnabled"])
fun setPriorityIcon(imageView: ImageView, priority: Priority?, priorityEnabled: Boolean) {
    // Both attributes are required. The icon shows only when priority is enabled and is HIGH or
    // LOW; a null or any other priority hides the view.
    if (priorityEnabled) {
        val iconId = when (priority) {
            Priority.HIGH -> R.drawable.ic_high_priority
            Priority.LOW -> R.drawable.ic_low_priority
            else -> null
        }
        if (iconId == null) {
            imageView.visibility = View.GONE
        } else {
            imageView.setImageResource(iconId)
            imageView.visibility = View.VISIBLE
        }
    } else {
        imageView.visibility = View.GONE
    }
}

@BindingAdapter("setShareFileIcon")
fun setShareFileIcon(imageView: ImageView, shareFile: ShareFileModelUi) {
    imageView.setImageResource(R.drawable.ic_thumb_file)
}

@BindingAdapter("android:src")
fun setDrawableResource(imageView: ImageView, drawableId: Int) {
    // The drawable is loaded through the view's context, so its theme attributes resolve against
    // that context.
    imageView.setImageDrawable(imageView.context.getDrawable(drawableId))
}

/**
 * The view must be a SwipeLayout, and the adapter's swipe actions become its swipe listener.
 */
@BindingAdapter("onSwipedUp")
fun setSwipeActions(view: View, swipeActions: MailHeaderAdapter.SwipeActions) {
    (view as SwipeLayout).setOnSwipeListener(swipeActions)
}
