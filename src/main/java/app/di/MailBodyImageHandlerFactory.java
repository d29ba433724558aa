/*
 * Supplies a MailBodyImageHandler that needs no dependencies. get() calls
 * provideMailBodyImageHandler on the stored RepositoryModule and rejects a null result.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.talnora.ene.data.repository.MailBodyImageHandler;

public final class MailBodyImageHandlerFactory implements Factory<MailBodyImageHandler> {
    private final RepositoryModule module;

    public MailBodyImageHandlerFactory(RepositoryModule module) {
        this.module = module;
    }

    public static MailBodyImageHandlerFactory create(RepositoryModule module) {
        return new MailBodyImageHandlerFactory(module);
    }

    public static MailBodyImageHandler provideMailBodyImageHandler(RepositoryModule module) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(module.provideMailBodyImageHandler());
    }

    @Override
    public MailBodyImageHandler get() {
        // No instance is kept here; whether calls share one handler depends entirely on the
        // module.
        return provideMailBodyImageHandler(module);
    }
}
