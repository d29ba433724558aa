/*
 * Supplies a Moshi from the static MoshiProvider.provideMoshi, which needs no module and no
 * dependencies. Because the factory holds no state, one instance is shared through getInstance.
 */
package app.di;

import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {

    public static MoshiFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static Moshi provideMoshi() {
        return Preconditions.checkNotNullFromProvides(MoshiProvider.provideMoshi());
    }

    @Override
    public Moshi get() {
        return provideMoshi();
    }

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first initialized, which happens on
     * the first getInstance call. The JVM runs that initialization once, even when several threads
     * call at the same time.
     */
    private static abstract class InstanceHolder {
        static final MoshiFactory INSTANCE = new MoshiFactory();
    }
}
