/*
 * Callback that supplies an object on demand, taking no arguments.
 */
package com.welvazo.sdk.callback;

public abstract interface Provider
{
  public abstract Object get();
}
