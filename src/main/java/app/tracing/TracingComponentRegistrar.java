package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrarProcessor;

/**
 * Wraps the factory of every named component so that its creation is traced.
 */
public class TracingComponentRegistrar implements ComponentRegistrarProcessor {
    /**
     * Returns one entry per registrar component, in the registrar's order, each either wrapped or
     * unchanged.
     */
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        List<Component<?>> tracedComponents = new ArrayList<>();
        // For each Firebase component, add a wrapper that appends traces during component creation
        for (Component component : registrar.getComponents()) {
            final String name = component.getName();
            // Components without a name are added as they are, so only named factories are traced.
            if (name != null) {
                // This copy is needed because component is reassigned below, and a lambda may
                // capture only effectively final locals.
                final Component original = component;
                component = component.withFactory(container -> {
                    try {
                        Tracer.begin(name);
                        return original.getFactory().create(container);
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
