/*
 * Supplies MailBodyMapper objects: create() hands back one shared factory held in a nested class,
 * while every get() or newInstance() builds a new mapper.
 */
package com.talnora.mailanddrive.model.mapper;

import wf.d_2;

public final class MailBodyMapper_Factory implements d_2<MailBodyMapper> {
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

  private static final class InstanceHolder {
    private static final MailBodyMapper_Factory INSTANCE = new MailBodyMapper_Factory();
  }
}
