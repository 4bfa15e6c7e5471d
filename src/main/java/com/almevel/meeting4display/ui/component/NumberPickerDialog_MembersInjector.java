/*
 * Sets the touchEventHandler field of a NumberPickerDialog from its provider. Each injectMembers
 * call takes a new get(), so sharing one handler across dialogs depends on the provider's scope.
 * The static injector lets generated component code set the field directly.
 */
package com.almevel.meeting4display.ui.component;

import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NumberPickerDialog_MembersInjector implements MembersInjector<NumberPickerDialog> {
  private final Provider<TouchEventHandler> touchEventHandlerProvider;

  public NumberPickerDialog_MembersInjector(
      Provider<TouchEventHandler> touchEventHandlerProvider) {
    this.touchEventHandlerProvider = touchEventHandlerProvider;
  }

  public static MembersInjector<NumberPickerDialog> create(
      Provider<TouchEventHandler> touchEventHandlerProvider) {
    return new NumberPickerDialog_MembersInjector(touchEventHandlerProvider);
  }

  @Override
  public void injectMembers(NumberPickerDialog instance) {
    injectTouchEventHandler(instance, touchEventHandlerProvider.get());
  }

  public static void injectTouchEventHandler(NumberPickerDialog instance,
      TouchEventHandler touchEventHandler) {
    instance.touchEventHandler = touchEventHandler;
  }
}
