package tv.sync.syncdisplay.service.sync.definitions

/** The package bytes fetched for one campaign. */
class PackageResponseCallback(val campaignId: Int, val data: ByteArray?)
