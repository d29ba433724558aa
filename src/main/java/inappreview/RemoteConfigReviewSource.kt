package inappreview

import app.config.RemoteConfigDataSource
import repository.InAppReviewConfigRepository

/**
 * A repository for accessing in-app review configurations from a remote configuration source.
 *
 * This class provides a simplified interface to fetch in-app review settings,
 * such as whether the feature is enabled, the date delta, the required value
 * and the delay, by delegating to a [RemoteConfigDataSource].
 *
 * @constructor Creates a new instance of the [RemoteConfigReviewSource] with the specified [remoteConfigDataSource].
 * @param remoteConfigDataSource The [RemoteConfigDataSource] to fetch configuration values from.
 */
class RemoteConfigReviewSource(
    private val remoteConfigDataSource: RemoteConfigDataSource
) : InAppReviewConfigRepository {

    /**
     * Checks if in-app review functionality is enabled.
     *
     * @return `true` if in-app review is enabled, `false` otherwise.
     */
    override suspend fun isEnabled(): Boolean {
        // The key strings must match the remote config keys exactly.
        return remoteConfigDataSource.getBoolean("android_in_app_review_enable")
    }

    /**
     * Gets the configured date delta between review prompts.
     *
     * @return The configured date delta.
     */
    override suspend fun getUxDateThreshold(): Int {
        // The Long is narrowed with toInt(), so values outside the Int range wrap. For example,
        // 4294967297 becomes 1.
        return remoteConfigDataSource.getLong("android_in_app_ux_date_delta").toInt()
    }

    /**
     * Gets the configured required count before prompting.
     *
     * @return The configured required count.
     */
    override suspend fun getRequiredUxScore(): Int {
        // Same narrowing as the date delta.
        return remoteConfigDataSource.getLong("android_in_app_ux_required").toInt()
    }

    /**
     * Gets the configured delay before a review prompt.
     *
     * @return The configured delay.
     */
    override suspend fun getDelayTo(): Int {
        return remoteConfigDataSource.getLong("android_in_app_ux_delay").toInt()
    }

}
