package com.welvazo.graphics.image;

/**
 * Settings for image animations: whether they run, and the area unit (in pixels) their sizes are
 * measured in.
 */
public class ImageConfig {

	public boolean enabled = false;
	public int sizeUnit = 0;
}
