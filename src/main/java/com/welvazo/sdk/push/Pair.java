/*
 * Mutable holder of two objects; toString prints both values.
 */
package com.welvazo.sdk.push;

public final class Pair
{
  public Object first;
  public Object second;

  public Pair(Object v1, Object v2)
  {
    this.first = v1;
    this.second = v2;
  }

  public final String toString()
  {
    return String.format("value1:%s, value2:%s", new Object[] { this.first, this.second });
  }
}
