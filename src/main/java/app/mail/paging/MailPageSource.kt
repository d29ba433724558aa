package app.mail.paging

import androidx.paging.PageKeyedDataSource
import com.talnora.ene.model.modelUi.MailHeaderModelUi

/**
 * Base page source of the mail lists.
 *
 * It has a list containing the elements loaded so far.
 */
abstract class MailPageSource : PageKeyedDataSource<Int, MailHeaderModelUi>()
{
    /**
     * Subclasses replace this list on the first load and append to it on later loads.
     */
    var items = mutableListOf<MailHeaderModelUi>()
}
