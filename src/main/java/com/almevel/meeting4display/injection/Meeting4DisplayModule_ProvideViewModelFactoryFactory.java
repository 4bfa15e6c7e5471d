/*
 * Supplies the ViewModelProvider.Factory binding for the Dagger graph. It resolves the
 * ViewModelFactory provider and passes the result to the module's provideViewModelFactory, which
 * returns the same object. get delegates to the static provideInstance and then to
 * proxyProvideViewModelFactory. That proxy throws a NullPointerException with a fixed message if
 * the result is null.
 */
package com.almevel.meeting4display.injection;

import androidx.lifecycle.ViewModelProvider;

import com.almevel.meeting4display.ui.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Meeting4DisplayModule_ProvideViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final Meeting4DisplayModule module;

  private final Provider<ViewModelFactory> factoryProvider;

  public Meeting4DisplayModule_ProvideViewModelFactoryFactory(Meeting4DisplayModule module,
      Provider<ViewModelFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    // Each call resolves the ViewModelFactory provider again, and this class caches nothing.
    return provideInstance(module, factoryProvider);
  }

  public static ViewModelProvider.Factory provideInstance(Meeting4DisplayModule module,
      Provider<ViewModelFactory> factoryProvider) {
    return proxyProvideViewModelFactory(module, factoryProvider.get());
  }

  public static Meeting4DisplayModule_ProvideViewModelFactoryFactory create(
      Meeting4DisplayModule module, Provider<ViewModelFactory> factoryProvider) {
    return new Meeting4DisplayModule_ProvideViewModelFactoryFactory(module, factoryProvider);
  }

  public static ViewModelProvider.Factory proxyProvideViewModelFactory(
      Meeting4DisplayModule instance, ViewModelFactory factory) {
    // The module returns its argument unchanged, so this check fails only if the provider itself
    // yields null.
    return Preconditions.checkNotNull(instance.provideViewModelFactory(factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
