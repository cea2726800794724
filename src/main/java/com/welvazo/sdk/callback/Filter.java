/*
 * Predicate callback deciding whether a single object is accepted.
 */
package com.welvazo.sdk.callback;

public abstract interface Filter
{
  public abstract boolean accept(Object paramObject);
}
