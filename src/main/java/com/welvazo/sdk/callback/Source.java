/*
 * Supplier callback that returns an object each time it is asked.
 */
package com.welvazo.sdk.callback;

public abstract interface Source
{
  public abstract Object get();
}
