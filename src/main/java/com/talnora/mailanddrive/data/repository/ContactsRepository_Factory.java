/*
 * Produces ContactsRepository objects from five providers: context, executors, preferences helper,
 * contact API and local cache. The constructor and create() only keep the providers. Each get()
 * resolves all five once, left to right, and passes the results to newInstance(), which performs
 * the actual construction.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import inject.Provider;

import ed.AppExecutors;

import me.ContactApi;

import te.SharedPreferencesHelper;

import dagger.Factory;

import zd.LocalCache;

public final class ContactsRepository_Factory implements Factory<ContactsRepository> {
  /**
   * Nothing is taken from a provider while the factory is being built, so a provider whose own
   * dependencies are not ready yet can still be stored here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<ContactApi> contactApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  public ContactsRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<ContactApi> contactApiProvider, Provider<LocalCache> localCacheProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.contactApiProvider = contactApiProvider;
    this.localCacheProvider = localCacheProvider;
  }

  @Override
  public ContactsRepository get() {
    // With five providers, three calls to get() mean fifteen provider lookups and three separate
    // ContactsRepository objects, since newInstance() always calls new.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), contactApiProvider.get(), localCacheProvider.get());
  }

  public static ContactsRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<ContactApi> contactApiProvider, Provider<LocalCache> localCacheProvider) {
    // A static equivalent of the constructor, taking the same providers in the same order.
    return new ContactsRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, contactApiProvider, localCacheProvider);
  }

  public static ContactsRepository newInstance(Context context, AppExecutors appExecutors,
      SharedPreferencesHelper sharedPreferencesHelper, ContactApi contactApi,
      LocalCache localCache) {
    // Plain-value entry point; the parameter order must stay aligned with the ContactsRepository
    // constructor it calls.
    return new ContactsRepository(context, appExecutors, sharedPreferencesHelper, contactApi, localCache);
  }
}
