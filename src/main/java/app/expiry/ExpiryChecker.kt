package app.expiry

import Ua.o_2
import Ua.u_2
import app.data.ExpiryRepository

internal class ExpiryChecker(private val repository: ExpiryRepository) {

    fun isExpired(): Boolean {
        val syncDate = o_2.d(repository.savedDate(), repository.validityPeriod())
        val today = Ua.b_2.a(Ua.a_2.a_3.a, u_2.a())
        // The boundary day itself counts as expired because of >=.
        return today >= syncDate
    }
}
