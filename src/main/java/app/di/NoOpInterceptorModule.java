/*
 * Provides an Interceptor2 whose intercept returns Unit.INSTANCE without using the continuation it
 * receives. Each call builds a new anonymous instance.
 */
package app.di;

import app.interceptor.Interceptor2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoOpInterceptorModule {

    public final Interceptor2 provideNoOpInterceptor() {
        // Completes at once without doing anything
        return new Interceptor2() {
            @Override
            public Object intercept(Continuation<? super Unit> continuation) {
                return Unit.INSTANCE;
            }
        };
    }
}
