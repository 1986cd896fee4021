/*
 * Fills the two injected fields of a PosMainPage, implementing the Dagger MembersInjector
 * contract. injectMembers asks each provider for a value on every call, so whether instances are
 * shared depends on how the providers are scoped.
 */
package com.ixvibex.pos.frontend;

import com.ixvibex.pos.frontend.keypadconfigurable.KeyboardManager;
import com.pellevel.commons.persistence.SimpleSavePref;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PosMainPage_MembersInjector implements MembersInjector<PosMainPage> {
  private final Provider<SimpleSavePref> simpleSavePrefProvider;

  private final Provider<KeyboardManager> keyboardManagerProvider;

  public PosMainPage_MembersInjector(Provider<SimpleSavePref> simpleSavePrefProvider,
      Provider<KeyboardManager> keyboardManagerProvider) {
    this.simpleSavePrefProvider = simpleSavePrefProvider;
    this.keyboardManagerProvider = keyboardManagerProvider;
  }

  public static MembersInjector<PosMainPage> create(
      Provider<SimpleSavePref> simpleSavePrefProvider,
      Provider<KeyboardManager> keyboardManagerProvider) {
    // Has the same effect as calling the constructor.
    return new PosMainPage_MembersInjector(simpleSavePrefProvider, keyboardManagerProvider);
  }

  @Override
  public void injectMembers(PosMainPage instance) {
    // The preferences are set before the keyboard manager.
    injectSimpleSavePref(instance, simpleSavePrefProvider.get());
    injectKeyboardManager(instance, keyboardManagerProvider.get());
  }

  @InjectedFieldSignature("com.ixvibex.pos.frontend.PosMainPage.simpleSavePref")
  public static void injectSimpleSavePref(PosMainPage instance, SimpleSavePref simpleSavePref) {
    instance.simpleSavePref = simpleSavePref;
  }

  @InjectedFieldSignature("com.ixvibex.pos.frontend.PosMainPage.keyboardManager")
  public static void injectKeyboardManager(PosMainPage instance, KeyboardManager keyboardManager) {
    instance.keyboardManager = keyboardManager;
  }
}
