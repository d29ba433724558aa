package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import v6.c_2;
import v6.i_2;

/**
 * Wraps the factory of every named component so that its creation is traced.
 */
public class TracingComponentRegistrar implements i_2 {
    /**
     * Returns one entry per registrar component, in the registrar's order, each either wrapped or
     * unchanged.
     */
    @Override
    public List<c_2<?>> a(ComponentRegistrar registrar) {
        List<c_2<?>> tracedComponents = new ArrayList<>();
        // For each Firebase component, add a wrapper that appends traces during component creation
        for (c_2 component : registrar.getComponents()) {
            final String name = component.i();
            // Components without a name are added as they are, so only named factories are traced.
            if (name != null) {
                // This copy is needed because component is reassigned below, and a lambda may
                // capture only effectively final locals.
                final c_2 original = component;
                component = component.r(container -> {
                    try {
                        Tracer.begin(name);
                        return original.h().a(container);
                    } finally {
                        // Runs even when the factory throws, so every begin is matched by an end.
                        Tracer.end();
                    }
                });
            }
            tracedComponents.add(component);
        }
        return tracedComponents;
    }
}
