package com.welvazo.app.progress;

/**
 * a data needing to be displayed
 */
public class ProgressInfo {

    /**
     * Stored values are kept as given. Only updateProgress keeps progress in step with current and
     * total.
     */
    private long      current  = 0;
    private long      total    = 0;
    private float     progress = 0;
    private String    title    = null;

    /**
     * get a message to be shown alone
     */
    public final String getTitle() {
        return title;
    }

    /**
     * set a progress float or percentage
     * 
     * @param aprogress float between [0, 1]
     */
    protected void setProgress(float aprogress) {
        // No clamping: a value outside [0, 1] is stored unchanged.
        progress = aprogress;
    }

    /**
     * update a progress values
     * 
     * @param current current value
     * @param total total value
     */
    protected void updateProgress(long current, long total) {
        this.current = current;
        this.total = total;
        // Float division, e.g. 50 of 200 gives 0.25. A total of 0 gives NaN for 0/0 and Infinity
        // otherwise; it never throws.
        setProgress(1.0f * current / total);
    }

    /**
     * set a title
     * 
     * @param title title to be shown
     */
    protected void setTitle(String title) {
        this.title = title;
    }

    /**
     * get a progress float between [0, 1]
     */
    public final float getProgress() {
        return progress;
    }

    /**
     * get a current value of progress relies on total
     */
    public final long getCurrent() {
        return current;
    }

    /**
     * get a total value of progress
     */
    public final long getTotal() {
        return total;
    }

}
