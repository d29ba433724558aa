package di.module

import checks.AppVersionChecker
import checks.ConfigChecker
import cleanup.SmartCleanRepository
import app.expiry.DateSaver
import app.expiry.ExpiryChecker
import app.expiry.StatusChecker
import repository.AppVersionRepository
import repository.ConfigRepository
import repository.TermsRepository
import smartclean.SmartCleanUseCase

/**
 * Each method wraps one repository in a new checker or use case.
 */
class RepositoryModule {

    /**
     * TermsRepository backs three providers: StatusChecker, DateSaver and ExpiryChecker.
     */
    fun provideTermsCheck(termsRepository: TermsRepository): StatusChecker {
        return StatusChecker(termsRepository)
    }

    fun provideAppVersionCheck(appVersionRepository: AppVersionRepository): AppVersionChecker {
        return AppVersionChecker(appVersionRepository)
    }

    fun provideConfigCheck(configRepository: ConfigRepository): ConfigChecker {
        return ConfigChecker(configRepository)
    }

    fun provideTermsAcceptance(termsRepository: TermsRepository): DateSaver {
        return DateSaver(termsRepository)
    }

    fun provideTermsStatus(termsRepository: TermsRepository): ExpiryChecker {
        return ExpiryChecker(termsRepository)
    }

    fun provideSmartCleanUseCase(smartCleanRepository: SmartCleanRepository): SmartCleanUseCase {
        return SmartCleanUseCase(smartCleanRepository)
    }

}
