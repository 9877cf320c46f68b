/*
 * Checked exception carrying an int code, such as INVALID_N_IMAGES or UNEQUAL_SIZES, which getCode
 * returns.
 */
package com.camera.iphone11.pro.hdr;

public class HDRProcessorException extends Exception {
    public static final int INVALID_N_IMAGES = 0;
    public static final int UNEQUAL_SIZES = 1;

    private final int code;

    public HDRProcessorException(int code) {
		this.code = code;
	}

	public int getCode() {
    	return code;
	}

}
