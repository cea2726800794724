/*
 * Callback with no arguments that reports whether some condition holds.
 */
package com.welvazo.sdk.callback;

public abstract interface Condition
{
  public abstract boolean check();
}
