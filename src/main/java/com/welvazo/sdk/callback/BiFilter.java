/*
 * Predicate callback deciding whether a pair of objects is accepted.
 */
package com.welvazo.sdk.callback;

public abstract interface BiFilter
{
  public abstract boolean accept(Object paramObject1, Object paramObject2);
}
