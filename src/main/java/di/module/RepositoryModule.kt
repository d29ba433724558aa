/*
 * Provides checkers and use cases by wrapping the repository each method receives in a new
 * instance. No method caches its result, so every call returns a fresh object bound to whatever
 * repository the caller passes.
 */
package di.module

import checks.ConfigChecker
import app.expiry.DateSaver
import app.expiry.ExpiryChecker
import app.expiry.StatusChecker
import repository.AppVersionRepository
import repository.CacheCleanRepository
import repository.ConfigRepository
import app.data.ExpiryRepository
import smartclean.RunSmartClean
import versioncheck.CheckAppVersionUseCase

class RepositoryModule {

    /**
     * ExpiryRepository backs three providers: StatusChecker, DateSaver and ExpiryChecker.
     */
    fun provideTermsCheck(termsRepository: ExpiryRepository): StatusChecker {
        return StatusChecker(termsRepository)
    }

    fun provideAppVersionCheck(appVersionRepository: AppVersionRepository): CheckAppVersionUseCase {
        return CheckAppVersionUseCase(appVersionRepository)
    }

    fun provideConfigCheck(configRepository: ConfigRepository): ConfigChecker {
        return ConfigChecker(configRepository)
    }

    /**
     * Takes the same ExpiryRepository type as the terms check and terms status providers, so all
     * three wrap whichever ExpiryRepository instance the container supplies.
     */
    fun provideTermsAcceptance(termsRepository: ExpiryRepository): DateSaver {
        return DateSaver(termsRepository)
    }

    fun provideTermsStatus(termsRepository: ExpiryRepository): ExpiryChecker {
        return ExpiryChecker(termsRepository)
    }

    fun provideSmartCleanUseCase(smartCleanRepository: CacheCleanRepository): RunSmartClean {
        return RunSmartClean(smartCleanRepository)
    }

}
