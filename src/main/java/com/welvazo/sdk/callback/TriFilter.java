/*
 * Predicate callback deciding whether a triple of objects is accepted.
 */
package com.welvazo.sdk.callback;

public abstract interface TriFilter
{
  public abstract boolean accept(Object paramObject1, Object paramObject2, Object paramObject3);
}
