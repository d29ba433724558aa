package injection;

import X9.h_2;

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

/**
 * Entry point for building a ComponentHolder. Callers go through builder(), because Builder's
 * constructor is private.
 */
public abstract class ComponentFactory {
    public static Builder builder() {
        return new Builder();
    }

    public final static class Builder {
        private DependencyModule module;

        public Builder setModule(DependencyModule module) {
            this.module = h_2.b(module);
            return this;
        }

        /**
         * Each call creates a new ComponentImpl from the module given to setModule.
         */
        public ComponentHolder build() {
            h_2.a(module, DependencyModule.class);
            return new ComponentImpl(module);
        }

        private Builder() {
        }

    }
    private static final class ComponentImpl implements ComponentHolder {
        private final ComponentImpl self = this;
        private ma.a_2 firstDependencyProvider;
        private ma.a_2 secondDependencyProvider;
        private ma.a_2 thirdDependencyProvider;
        private ma.a_2 fourthDependencyProvider;
        private ma.a_2 fifthDependencyProvider;
        private ma.a_2 sixthDependencyProvider;
        private ma.a_2 seventhDependencyProvider;
        private ma.a_2 coreComponentProvider;
        /**
         * All seven dependency providers must be assigned before the core provider is built.
         * CoreComponentFactory.create receives their current values, so moving it earlier would
         * pass nulls.
         */
        private void initialize(final DependencyModule module) {
            this.firstDependencyProvider = FirstDependencyFactory.create(module);
            this.secondDependencyProvider = SecondDependencyFactory.create(module);
            this.thirdDependencyProvider = ThirdDependencyFactory.create(module);
            this.fourthDependencyProvider = FourthDependencyFactory.create(module);
            this.fifthDependencyProvider = FifthDependencyFactory.create(module);
            this.sixthDependencyProvider = SixthDependencyFactory.create(module);
            // The local and the field refer to the same object. The core factory receives the
            // local.
            SeventhDependencyFactory seventhDependencyFactory = SeventhDependencyFactory.create(module);
            this.seventhDependencyProvider = seventhDependencyFactory;
            this.coreComponentProvider = X9.d_2.c(CoreComponentFactory.create(firstDependencyProvider,
                    secondDependencyProvider, thirdDependencyProvider, fourthDependencyProvider,
                    fifthDependencyProvider, sixthDependencyProvider, seventhDependencyFactory));
        }

        @Override
        public CoreComponent getComponent() {
            // Assumes the core provider yields a CoreComponent. Any other value throws
            // ClassCastException.
            return (CoreComponent) coreComponentProvider.get();
        }

        private ComponentImpl(DependencyModule module) {
            initialize(module);
        }


    }
}
