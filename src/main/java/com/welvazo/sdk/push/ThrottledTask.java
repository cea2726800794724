/*
 * Rate-limits calls to onFire. fireThrottled forwards its value only when at least intervalMillis
 * (100 ms) has passed since the last forwarded call, while fire calls onFire at once with the
 * pending value in both arguments.
 */
package com.welvazo.sdk.push;

public abstract class ThrottledTask
{
  private long lastFireTime = 0L;

  private long intervalMillis = 100L;

  private int pendingValue = 0;

  public ThrottledTask()
  {
  }

  public ThrottledTask(ThrottledTask tpl)
  {
    // lastFireTime is not copied, so a copy fires on its first throttled call.
    this.intervalMillis = tpl.intervalMillis;
    this.pendingValue = tpl.pendingValue;
  }

  public abstract void onFire(int paramInt1, int paramInt2);

  public final void fire()
  {
    onFire(this.pendingValue, this.pendingValue);
  }

  public final void fireThrottled(int value)
  {
    if (this.intervalMillis <= 0L) {
      onFire(value, this.pendingValue);
    }
    else
    {
      long now = System.currentTimeMillis();
      long delta = now - this.lastFireTime;
      // lastFireTime starts at 0, so the first call always fires. Calls at 1000, 1050 and 1120 ms
      // fire at 1000 and 1120 only.
      if (delta >= this.intervalMillis) {
        this.lastFireTime = now;
        onFire(value, this.pendingValue);
      }
    }
  }

  public final void setPendingValue(int value) {
    this.pendingValue = value;
  }
}
