/*
 * Builds RecentSearchRepository objects for Dagger from a single stored provider of
 * RecentSearchRepository2. Each get resolves that provider and passes the result to newInstance,
 * so each call builds a new repository around whatever object the provider returns.
 */
package com.talnora.ene.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import recentsearch.store.RecentSearchRepository2;

public final class RecentSearchRepository_Factory implements Factory<RecentSearchRepository> {
  private final Provider<RecentSearchRepository2> recentSearchQueryDaoProvider;

  public RecentSearchRepository_Factory(
      Provider<RecentSearchRepository2> recentSearchQueryDaoProvider) {
    this.recentSearchQueryDaoProvider = recentSearchQueryDaoProvider;
  }

  @Override
  public RecentSearchRepository get() {
    // The provider is asked once per get; whether repositories share one RecentSearchRepository2
    // depends on how that provider is bound.
    return newInstance((RecentSearchRepository2) recentSearchQueryDaoProvider.get());
  }

  public static RecentSearchRepository_Factory create(
      Provider<RecentSearchRepository2> recentSearchQueryDaoProvider) {
    return new RecentSearchRepository_Factory(recentSearchQueryDaoProvider);
  }

  public static RecentSearchRepository newInstance(
      RecentSearchRepository2 recentSearchQueryDao) {
    return new RecentSearchRepository(recentSearchQueryDao);
  }
}
