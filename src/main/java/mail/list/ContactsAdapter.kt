/*
 * Feeds contacts to a filterable list that matches them against typed text. The full list stays in
 * allContacts and the rows shown come from filteredContacts: performFiltering builds the matches
 * from allContacts and publishResults copies them into filteredContacts. getCount, getItem and
 * getView all read that filtered copy.
 */
package mail.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.talnora.ene.R
import com.talnora.ene.model.Contact
import java.util.ArrayList
import java.util.Locale

class ContactsAdapter(contacts: List<Contact>) : BaseAdapter(), Filterable {

    /**
     * Every filter pass searches this list; filteredContacts starts as a copy of it and holds what
     * the list shows.
     */
    private val allContacts: ArrayList<Contact> = ArrayList<Contact>()
    private var filteredContacts: ArrayList<Contact> = ArrayList<Contact>()

    init {
        allContacts.addAll(contacts)
        filteredContacts.addAll(contacts)
    }

    private fun filterContacts(query: String): List<Contact> {
        val filteredContactList: MutableList<Contact> = ArrayList<Contact>()
        val lowerCaseQuery = query.lowercase(Locale.getDefault())
        for (contact in allContacts) {
            val email = contact.email.lowercase(Locale.getDefault())
            if (email.contains(lowerCaseQuery) || contact.displayName.lowercase(Locale.getDefault()).contains(lowerCaseQuery)) {
                filteredContactList.add(contact)
            }
        }
        return filteredContactList
    }

    /**
     * Only the search source is replaced; the shown rows come from filteredContacts, which is
     * rebuilt from the new list on the next filter pass.
     */
    fun updateContacts(newContacts: List<Contact>) {
        allContacts.clear()
        allContacts.addAll(newContacts)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return filteredContacts.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any): CharSequence {
                return (resultValue as Contact).email
            }

            /**
             * A null constraint leaves the results empty, with a count of zero and no values.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                if (constraint != null) {
                    val filtered = filterContacts(constraint.toString())
                    results.values = filtered
                    results.count = filtered.size
                }
                return results
            }

            /**
             * Any non-null results clear the shown list first, so a pass with no matches, or with
             * a null constraint, shows no rows.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                if (results != null) {
                    filteredContacts.clear()
                    if (results.count > 0) {
                        filteredContacts.addAll((results.values as Collection<Contact>))
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItem(position: Int): Any {
        return filteredContacts[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ContactViewHolder

        if (convertView == null) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent?.context),
                R.layout.view_contact, parent, false
            )
            holder = ContactViewHolder(binding)
            holder.root = binding.root
            // The holder is stored as the row view's tag, so a recycled convertView gives back its
            // binding without being inflated again.
            holder.root.setTag(holder)
        } else {
            holder = convertView.getTag() as ContactViewHolder
        }

        // generated data-binding variable id
        holder.binding.setVariable(19, filteredContacts[position])

        return holder.root
    }

    private class ContactViewHolder(val binding: ViewDataBinding) {
        var root: View = binding.getRoot()
    }
}
