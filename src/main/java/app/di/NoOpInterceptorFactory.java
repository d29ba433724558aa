/*
 * Supplies an Interceptor2 by calling provideNoOpInterceptor on the stored NoOpInterceptorModule
 * on every get(), and rejects a null result.
 */
package app.di;

import app.interceptor.Interceptor2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoOpInterceptorFactory implements Factory<Interceptor2> {
    private final NoOpInterceptorModule module;

    public NoOpInterceptorFactory(NoOpInterceptorModule module) {
        this.module = module;
    }

    public static NoOpInterceptorFactory create(NoOpInterceptorModule module) {
        return new NoOpInterceptorFactory(module);
    }

    public static Interceptor2 provideNoOpInterceptor(NoOpInterceptorModule module) {
        // A null from the module becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.provideNoOpInterceptor());
    }

    @Override
    public Interceptor2 get() {
        return provideNoOpInterceptor(module);
    }
}
