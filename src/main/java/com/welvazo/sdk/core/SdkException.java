/*
 * Unchecked exception carrying an integer code with its message; the no-arg constructor leaves
 * code at Integer.MIN_VALUE (0x80000000) and message null.
 */
package com.welvazo.sdk.core;

public class SdkException extends RuntimeException {

    protected int code      = 0x80000000;
    /**
     * 异常信息
     */
    protected String message = null;
    
    public SdkException() {
        super();
    }
    
    public SdkException(int code, String message)
    {
        super(message);
        this.code = code;
        this.message = message;
    }
    
    public final int getCode() {
        return code;
    }
}
