/*
 * Builds the dependency graph with Dagger's runtime helpers. Builder needs a DependencyModule:
 * setModule throws on null, and build throws if no module was set. ComponentImpl makes seven
 * providers from that module and passes them to the CoreComponent factory. The result is wrapped
 * in DoubleCheck, so every getComponent call returns one lazily created, cached CoreComponent.
 */
package injection;

import dagger.internal.Preconditions;

import core.CoreComponent;
import core.CoreComponentFactory;

import modules.DependencyModule;
import modules.FifthDependencyFactory;
import modules.FirstDependencyFactory;
import modules.FourthDependencyFactory;
import modules.SecondDependencyFactory;
import modules.SeventhDependencyFactory;
import modules.SixthDependencyFactory;
import modules.ThirdDependencyFactory;

public abstract class ComponentFactory {
    public static Builder builder() {
        return new Builder();
    }

    public final static class Builder {
        private DependencyModule module;

        public Builder setModule(DependencyModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public ComponentHolder build() {
            Preconditions.checkBuilderRequirement(module, DependencyModule.class);
            return new ComponentImpl(module);
        }

        private Builder() {
        }

    }
    private static final class ComponentImpl implements ComponentHolder {
        private final ComponentImpl self = this;
        private javax.inject.Provider firstDependencyProvider;
        private javax.inject.Provider secondDependencyProvider;
        private javax.inject.Provider thirdDependencyProvider;
        private javax.inject.Provider fourthDependencyProvider;
        private javax.inject.Provider fifthDependencyProvider;
        private javax.inject.Provider sixthDependencyProvider;
        private javax.inject.Provider seventhDependencyProvider;
        private javax.inject.Provider coreComponentProvider;
        private void initialize(final DependencyModule module) {
            this.firstDependencyProvider = FirstDependencyFactory.create(module);
            this.secondDependencyProvider = SecondDependencyFactory.create(module);
            this.thirdDependencyProvider = ThirdDependencyFactory.create(module);
            this.fourthDependencyProvider = FourthDependencyFactory.create(module);
            this.fifthDependencyProvider = FifthDependencyFactory.create(module);
            this.sixthDependencyProvider = SixthDependencyFactory.create(module);
            // The local variable holds the same object as the field. It is passed to
            // CoreComponentFactory in place of the raw field.
            SeventhDependencyFactory seventhDependencyFactory = SeventhDependencyFactory.create(module);
            this.seventhDependencyProvider = seventhDependencyFactory;
            this.coreComponentProvider = dagger.internal.DoubleCheck.provider(CoreComponentFactory.create(firstDependencyProvider,
                    secondDependencyProvider, thirdDependencyProvider, fourthDependencyProvider,
                    fifthDependencyProvider, sixthDependencyProvider, seventhDependencyFactory));
        }

        @Override
        public CoreComponent getComponent() {
            // The cast is needed because the providers are declared as raw types.
            return (CoreComponent) coreComponentProvider.get();
        }

        private ComponentImpl(DependencyModule module) {
            initialize(module);
        }


    }
}
