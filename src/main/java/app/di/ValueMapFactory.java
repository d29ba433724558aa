/*
 * Wraps the map from ViewModel class to ViewModel provider in a new ViewModelFactory on each get.
 * The map comes from mapProvider.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Map;

public final class ValueMapFactory implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider;

  public ValueMapFactory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    this.mapProvider = mapProvider;
  }

  @Override
  public ViewModelFactory get() {
    // The map is resolved on every call, and a fresh ViewModelFactory is built each time unless
    // the component scopes this binding.
    return provideValueMap(mapProvider.get());
  }

  public static ValueMapFactory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    return new ValueMapFactory(mapProvider);
  }

  public static ViewModelFactory provideValueMap(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelsMap) {
    // There is no module and no null check here. A constructor call cannot yield null, and this
    // method passes the map on as received.
    return new ViewModelFactory(viewModelsMap);
  }
}
