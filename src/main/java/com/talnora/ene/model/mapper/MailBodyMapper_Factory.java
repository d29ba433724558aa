/*
 * Supplies MailBodyMapper objects, which need no dependencies. create always returns one shared
 * factory from a holder class, while each get builds a new mapper.
 */
package com.talnora.ene.model.mapper;

import dagger.internal.Factory;

public final class MailBodyMapper_Factory implements Factory<MailBodyMapper> {
  @Override
  public MailBodyMapper get() {
    return newInstance();
  }

  public static MailBodyMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MailBodyMapper newInstance() {
    return new MailBodyMapper();
  }

  /**
   * The holder class is initialized on first access, so INSTANCE is created lazily and only once.
   */
  private static final class InstanceHolder {
    static final MailBodyMapper_Factory INSTANCE = new MailBodyMapper_Factory();
  }
}
