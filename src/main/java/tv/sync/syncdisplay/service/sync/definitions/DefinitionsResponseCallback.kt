package tv.sync.syncdisplay.service.sync.definitions

/** The definitions fetched for one campaign. */
class DefinitionsResponseCallback(val campaignId: Int, val definitions: Definitions?)
