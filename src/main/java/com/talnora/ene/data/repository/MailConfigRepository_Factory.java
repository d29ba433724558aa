/*
 * Supplies MailConfigRepository objects to Dagger from a single RemoteConfigDataSource provider.
 * get() resolves that provider and calls newInstance, which constructs the repository.
 */
package com.talnora.ene.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.config.RemoteConfigDataSource;

public final class MailConfigRepository_Factory implements Factory<MailConfigRepository> {
  private final Provider<RemoteConfigDataSource> remoteConfigDataSourceProvider;

  public MailConfigRepository_Factory(
      Provider<RemoteConfigDataSource> remoteConfigDataSourceProvider) {
    this.remoteConfigDataSourceProvider = remoteConfigDataSourceProvider;
  }

  @Override
  public MailConfigRepository get() {
    // Each call queries the provider again and returns a new MailConfigRepository.
    return newInstance(remoteConfigDataSourceProvider.get());
  }

  public static MailConfigRepository_Factory create(
      Provider<RemoteConfigDataSource> remoteConfigDataSourceProvider) {
    return new MailConfigRepository_Factory(remoteConfigDataSourceProvider);
  }

  public static MailConfigRepository newInstance(
      RemoteConfigDataSource remoteConfigDataSource) {
    return new MailConfigRepository(remoteConfigDataSource);
  }
}
