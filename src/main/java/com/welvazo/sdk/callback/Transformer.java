/*
 * Callback that maps an input object to a result object.
 */
package com.welvazo.sdk.callback;

public abstract interface Transformer
{
  public abstract Object apply(Object paramObject);
}
