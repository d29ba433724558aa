/*
 * Supplies ContactsRepository objects to Dagger through the Factory interface, combining context,
 * executors, session preferences, the ContactsApi client and LocalCache. The providers are kept
 * unresolved in final fields. get() queries them in that order and passes the values to
 * newInstance, the single call site of the repository constructor. The static create method
 * mirrors the constructor, so wiring code can obtain a factory without new.
 */
package com.talnora.ene.data.repository;

import app.session2.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import app.remote.ContactsApi;

import app.cache.LocalCache;

public final class ContactsRepository_Factory implements Factory<ContactsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  /**
   * The field is named contactApiProvider but is typed as ContactsApi; its value becomes the
   * fourth constructor argument of ContactsRepository.
   */
  private final Provider<ContactsApi> contactApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  public ContactsRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<ContactsApi> contactApiProvider, Provider<LocalCache> localCacheProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.contactApiProvider = contactApiProvider;
    this.localCacheProvider = localCacheProvider;
  }

  @Override
  public ContactsRepository get() {
    // Nothing is cached here: two calls yield two separate ContactsRepository objects, each built
    // from values freshly requested from the providers.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), contactApiProvider.get(), localCacheProvider.get());
  }

  public static ContactsRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<ContactsApi> contactApiProvider, Provider<LocalCache> localCacheProvider) {
    return new ContactsRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, contactApiProvider, localCacheProvider);
  }

  public static ContactsRepository newInstance(Context context, AppExecutors appExecutors,
      SessionPreferences sharedPreferencesHelper, ContactsApi contactApi,
      LocalCache localCache) {
    return new ContactsRepository(context, appExecutors, sharedPreferencesHelper, contactApi, localCache);
  }
}
