/*
 * Glide's generated entry point for this app. Every hook delegates to the single
 * GlideModuleWithHeaders built in the constructor, so options, registered components and the
 * manifest-parsing choice all come from that module; the Context given to the constructor is not
 * used.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talnora.ene.util.glide.GlideModuleWithHeaders;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module as Glide's annotation processor writes it: Glide loads this class by name
 * when it starts and hands its options and components to GlideModuleWithHeaders, so every image
 * that Glide fetches goes through that module's authenticated client.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideModuleWithHeaders appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideModuleWithHeaders();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no module class from Glide's setup.
        return Collections.emptySet();
    }
}
