package com.google.firebase.crashlytics.internal.common

/**
 * Either value may be null; equality and hashing compare both fields.
 */
data class FirebaseInstallationId
/**
 * Tuple of Firebase Installation ID and the current FID authentication token
 *
 * @param fid The Firebase Installation ID (FID), or null
 * @param authToken The FID authentication token, or null
 */(val fid: String?, val authToken: String?)
