/*
 * Shows attachments as a paged grid and turns taps on each card into actions on the mail that
 * holds it. onCreateView builds the binding and the MailDetailViewModel2, and sets the view
 * model's folder from the arguments; onViewCreated then hands that folder to observeAttachments
 * and feeds loadAttachments pages into the adapter, so the two methods must run in that order.
 * Load states from the adapter drive the refresh spinner and the empty view. Card taps come back
 * through AttachmentPresenter: downloads go to the home fragment, sharing opens a forward compose
 * screen, and deleting uses the base class's dialog and undoable snackbar.
 */
package com.talnora.ene.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.MailDetailViewModel2
import app.mail.ArgumentKey
import app.ui.binding.AttachmentItemBindingImpl
import app.ui.binding.AttachmentListBindingBase
import com.talnora.ene.R
import com.talnora.ene.activity.SendMailActivity
import com.talnora.ene.model.modelUi.AttachmentModelUi
import com.talnora.ene.model.response.ComposeMailMode
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SystemFolder
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mail.list.AttachmentPresenter

/**
 * The attachments folder: the attachments of all mails of one kind (images and videos, or
 * documents), page by page, each opened, saved, forwarded or deleted with its mail.
 */
class AttachmentListFragment : BaseListFragment(), AttachmentPresenter {
    private lateinit var binding: AttachmentListBindingBase
    override lateinit var viewModel: MailDetailViewModel2
    /**
     * Built with the fragment, not the view, and given the fragment itself as presenter, so every
     * card's clicks land in the overrides below.
     */
    private val adapter = AttachmentCardAdapter(this)

    override fun getBinding(): ViewDataBinding = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_attachment_list, container, false)
        viewModel = ViewModelProvider(this, viewModelFactory).get(MailDetailViewModel2::class.java)
        viewModel.mailFolder = arguments?.getString(ArgumentKey.ARG_FOLDER_FUNC_NAME.key).orEmpty()
        // Lets LiveData bound in the layout follow the view's lifecycle instead of the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        binding.attachmentsRecyclerView.layoutManager =
            GridLayoutManager(requireContext(), resources.getInteger(R.integer.attachments_grid_span))
        binding.attachmentsRecyclerView.adapter = adapter
        // Only starts a reload; the spinner is turned off later by the load state listener, not
        // here.
        binding.swipeRefreshLayout.setOnRefreshListener { adapter.refresh() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBaseView()
        homeFragment()?.let { home -> binding.appBarMain.toolbar?.let { setupToolbar(home, it) } }
        // For example, a finished refresh with 0 items shows the empty view, while a refresh still
        // loading or ended in error keeps it hidden.
        adapter.addLoadStateListener { states ->
            binding.swipeRefreshLayout.isRefreshing = states.refresh is LoadState.Loading
            binding.layoutNoAttachment.visibility =
                if (states.refresh is LoadState.NotLoading && adapter.itemCount == 0) View.VISIBLE else View.GONE
        }
        // getContentIfNotHandled yields each message once, so an event already shown is not shown
        // again when observing restarts.
        viewModel.getMessageLiveData().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showErrorSnackbar(it) }
        }
        viewModel.observeAttachments(viewModel.mailFolder)
        // collectLatest cancels the submitData of the previous PagingData when a new one arrives,
        // and the view lifecycle scope stops collecting when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadAttachments().collectLatest { adapter.submitData(it) }
        }
    }

    override fun onIntentReceived(data: Intent?) {
        // The list follows the stored attachments (observeAttachments), so nothing is handed in.
    }

    /**
     * Null when the activity holds no HomeFragment, in which case the toolbar setup and downloads
     * are skipped silently.
     */
    private fun homeFragment(): HomeFragment? =
        requireActivity().supportFragmentManager.fragments.firstOrNull { it is HomeFragment } as? HomeFragment

    /**
     * A null attachment, a null result from getAttachmentWithInfo, or a missing home fragment all
     * end the call without any feedback; downloadOnly is false from the thumbnail and true from
     * the copy action.
     */
    private fun download(attachment: AttachmentModelUi?, downloadOnly: Boolean) {
        attachment ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getAttachmentWithInfo(attachment)?.let {
                homeFragment()?.startAttachmentDownload(it, downloadOnly)
            }
        }
    }

    override fun onThumbnailClick(attachment: AttachmentModelUi?) = download(attachment, false)

    override fun onCopyClick(attachment: AttachmentModelUi?) = download(attachment, true)

    override fun onToggleClick(attachment: AttachmentModelUi?) {
        // Flips the flag on the item in place; the card's binding is what reflects it.
        attachment?.let { it.isExpanded = !it.isExpanded }
    }

    /** Forwards the mail that holds the attachment. */
    override fun onShareClick(attachment: AttachmentModelUi?) {
        attachment ?: return
        // REPLY mode combined with the FORWARD reply type, with the mail identified by its UID and
        // folder.
        val intent = SendMailActivity.createIntent(activity, null, ComposeMailMode.REPLY).apply {
            putExtra(ArgumentKey.ARG_MESSAGE_ID.key, attachment.mailUID)
            putExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME.key, attachment.mailFolder)
            putExtra(ArgumentKey.ARG_REPLY_TYPE.key, ReplyType.FORWARD.type)
        }
        startActivity(intent)
    }

    /** Deletes the mail that holds the attachment, with a moment to undo it. */
    override fun onDeleteClick(attachment: AttachmentModelUi?) {
        attachment ?: return
        // The local delete runs only after OK, then undo restores it or the remote delete follows;
        // the last argument is true only for mails in the drafts folder.
        showAlertDialog(R.string.attachment_list_mail_delete_title, R.string.attachment_list_mail_delete_message) {
            showSnackbar(
                resources.getQuantityString(R.plurals.action_deleted, 1),
                apply = { viewModel.deleteLocalMail(attachment.mailUID, attachment.mailFolder) },
                undo = { viewModel.undeleteMail(attachment.mailUID, attachment.mailFolder) },
                confirm = {
                    viewModel.deleteMailDistant(
                        attachment.mailUID,
                        attachment.mailFolder,
                        attachment.mailFolder == SystemFolder.SF_DRAFT.funcName
                    )
                }
            )
        }
    }

    private class AttachmentCardAdapter(private val presenter: AttachmentPresenter) :
        PagingDataAdapter<AttachmentModelUi, AttachmentCardAdapter.Holder>(SameAttachment) {

        class Holder(val binding: AttachmentItemBindingImpl) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_attachment_card, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            /**
             * getItem can be null for a placeholder, and that null is bound as is.
             */
            holder.binding.setViewModel(getItem(position))
            holder.binding.setPresenter(presenter)
            holder.binding.executePendingBindings()
        }
    }

    /**
     * Items with the same attachmentLink count as one item; a changed field then only rebinds it,
     * since contents are compared with equals.
     */
    private object SameAttachment : DiffUtil.ItemCallback<AttachmentModelUi>() {
        override fun areItemsTheSame(oldItem: AttachmentModelUi, newItem: AttachmentModelUi) =
            oldItem.attachmentLink == newItem.attachmentLink

        override fun areContentsTheSame(oldItem: AttachmentModelUi, newItem: AttachmentModelUi) = oldItem == newItem
    }
}
