/*
 * Two callbacks, one for each outcome of loading a banner image.
 */
package ru.raltevio.android;

/**
 * Told whether a banner image has loaded or failed.
 */
interface RalteVioImageListener {
	void onImageLoaded();

	void onImageLoadingFailed();
}
