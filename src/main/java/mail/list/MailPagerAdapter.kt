/*
 * Pages through mail headers and makes one detail fragment per position. Each fragment learns
 * which mail to show from its arguments: the folder functional name, the message id and the polled
 * address, all taken from that position's header.
 */
package mail.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.mail.ArgumentKey
import com.talnora.ene.fragment.MailDetailFragment
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.MailId

class MailPagerAdapter(private val mailHeaders: List<MailHeaderModelUi>, fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        val headerModelUi = mailHeaders[position]
        val id: MailId = headerModelUi.id
        // The variable named bundle holds the fragment, and its arguments are set before it is
        // returned for attaching.
        val bundle: Fragment = MailDetailFragment()
        val args = Bundle()
        args.putString(ArgumentKey.ARG_FOLDER_FUNC_NAME.key, id.folder)
        args.putLong(ArgumentKey.ARG_MESSAGE_ID.key, id.msgId)
        args.putString(ArgumentKey.ARG_POLLED_EMAIL.key, headerModelUi.polledEmail)
        bundle.setArguments(args)
        return bundle
    }

    override fun getItemCount(): Int {
        return mailHeaders.size
    }
}
