package app.mail.paging

import T2.P_2
import com.talnora.ene.model.modelUi.MailHeaderModelUi

/**
 * Base page source of the mail lists.
 *
 * It has a list containing the elements loaded so far.
 */
abstract class MailPageSource : P_2<Int, MailHeaderModelUi>()
{
    /**
     * Subclasses replace this list on the first load and append to it on later loads.
     */
    var items = mutableListOf<MailHeaderModelUi>()
}
