package tv.sync.acr

/** Filled by the detection library's process call. */
class DetectionResult
