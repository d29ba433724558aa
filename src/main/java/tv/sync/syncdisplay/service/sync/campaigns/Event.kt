package tv.sync.syncdisplay.service.sync.campaigns

class Event {

    val timestamp: Long = System.currentTimeMillis()

    val id: Int

    companion object {

        /**
         * Shared by all instances and never reset while the process runs.
         */
        private var ID: Int = 0
    }

    init {
        // Sequential id shared by all events, the first one gets 1
        id = ++ID
    }
}
