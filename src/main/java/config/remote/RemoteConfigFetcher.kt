package config.remote

import android.content.Context
import app.errors.LimitException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import remoteconfig.ConfigManager
import remoteconfig.ManagerListener
import remoteconfig.RemoteConfigManager
import remoteconfig.RemoteConfiguration
import sdk.Log2
import sdk.MoveBottomDialogFragment
import sdk.SdkEnvironment

/**
 * Can be use to isolate fetching user config.
 *
 * @property context Application Context
 * @property timeoutMillis Time to wait for user configuration before giving up
 * @property managerFactory Factory for [ConfigManager]
 *
 * @constructor Creates a [RemoteConfigFetcher] to isolate fetching user config.
 *
 */
class RemoteConfigFetcher(
    private val context: Context,
    private val timeoutMillis: Long = 5000L,
    private val managerFactory: (Context, ManagerListener) -> ConfigManager = { ctx, listener -> createRemoteConfig(ctx, listener) }
) : RemoteConfigProvider {


    /**
     * Fetch user config
     * Configuration is requested asynchronously but this call is waiting for the fetched result
     * Timeout is set to [timeoutMillis]
     */
    override suspend fun fetchRemoteConfig(cacheRemaining: Long): RemoteConfiguration {
        // Rendezvous channel with no buffer: a send waits until this call receives, so each fetch
        // gets exactly one result.
        val slot = Channel<RemoteConfiguration>()
        val listener = ConfigListener(slot)

        val configuration: RemoteConfiguration

        // Request configuration, then wait for the fetched result
        managerFactory(context,listener).fetch(cacheRemaining.toInt(), false)

        // A timeout, or the error the listener closed the channel with, both surface here as
        // LimitException.
        configuration = try {
            withTimeout(timeoutMillis) {
                slot.receive()
            }
        } catch(e: Exception) {
            // Once closed, a late onSuccess send throws and its result is dropped by the listener.
            slot.close()
            throw LimitException(e.localizedMessage ?: "Cause : $e")
        }

        // [CALLARA] Warns developer that a newer version of the SDK exists
        if (configuration.info().version() > SdkEnvironment.currentVersion()) {
            val logger = Log2.logger
            logger.warn("[CALLARA] Warning: a newer version of the SDK exists!")
            logger.warn("[CALLARA] Warning: ${configuration.info().message()}")
        }

        return configuration
    }

    companion object {
        private fun createRemoteConfig(
            ctx: Context,
            listener: ManagerListener
        ) = RemoteConfigManager(
                ctx,
                listener,
                "https://mobileconfig.sascdn.com/api/config/VERSIONID_PLACEHOLDER/SITEID_PLACEHOLDER",
                null,
                SdkEnvironment.currentVersion(),
                MoveBottomDialogFragment.defaultSettings()
        )
    }

    private class ConfigListener(
        private val slot: Channel<RemoteConfiguration>
    ) : ManagerListener {

        override fun onSuccess(remoteConfiguration: RemoteConfiguration) {
            // The send suspends until received, so it runs in its own coroutine instead of on the
            // callback thread.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    slot.send(remoteConfiguration)
                } catch (e: Exception) {
                    // discard result if it can't be delivered
                }
            }
        }

        override fun onError(e: Exception) {
            // Makes the pending receive throw this exception.
            slot.close(e)
        }
    }
}
