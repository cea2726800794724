/*
 * Mutable done and total pair whose toString gives a truncated percentage, e.g. done 1 and total 3
 * gives "33%: 1/3".
 */
package com.welvazo.sdk.progress;

public final class Progress {

    /**
     * 总数量, 即进度的结束值, 一般为最大值.
     */
    public int    total;
    /**
     * 已完成的数量, 即当前进度.
     */
    public int     done;
    public Progress(int total, int done){
        this.total = total;
        this.done = done;
    }
    
    @Override
    public final String toString()
    {
        return (int)((done*100f)/total) + "%: " + done + "/" + total;
    }
}
