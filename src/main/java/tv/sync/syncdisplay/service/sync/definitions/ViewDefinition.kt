package tv.sync.syncdisplay.service.sync.definitions

/** One view of a campaign (pop-up or extended), as the definitions describe it. */
class ViewDefinition
