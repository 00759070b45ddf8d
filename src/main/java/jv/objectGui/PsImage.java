package jv.objectGui;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;
import javax.imageio.ImageIO;

import jv.object.PsDebug;

/**
 * Loading of images and conversion between images and pixel arrays.
 */
public final class PsImage {

/**
 * Get image from the class path.
 * @param name resource name of the image.
 * @return loaded image, or null if the resource is missing.
 */
public static Image getImageResource(String name) {
	URL url = PsImage.class.getClassLoader().getResource(name);
	if (url == null) {
		return null;
	}
	try {
		return ImageIO.read(url);
	} catch (Exception e) {
		PsDebug.warning("could not read image = "+name+", "+e);
		return null;
	}
}
/**
 * Get image from an URL. The image is loaded later, see loadImage.
 * @param name URL of the image.
 */
public static Image getImage(String name) {
	try {
		return Toolkit.getDefaultToolkit().getImage(new URL(name));
	} catch (Exception e) {
		PsDebug.warning("could not get image = "+name+", "+e);
		return null;
	}
}
/**
 * Wait until the image is loaded.
 * @param applet applet observing the loading, or null in an application.
 * @param img image to be loaded.
 */
public static void loadImage(Applet applet, Image img) {
	if (img == null) {
		return;
	}
	MediaTracker tracker = new MediaTracker(applet != null ? (Component)applet : new Canvas());
	tracker.addImage(img, 0);
	try {
		tracker.waitForID(0);
	} catch (InterruptedException e) {
		PsDebug.warning("loading of image interrupted");
	}
}
/**
 * Get pixels of a rectangle of an image in default RGB color model.
 * @param img image.
 * @param x left of rectangle.
 * @param y top of rectangle.
 * @param w width of rectangle.
 * @param h height of rectangle.
 * @param pix array receiving the pixels, allocated if null.
 * @param off index of first pixel in array.
 * @param scan distance of rows in array.
 * @return array of pixels.
 */
public static int[] getPixels(Image img, int x, int y, int w, int h, int[] pix, int off, int scan) {
	if (pix == null) {
		pix = new int[off+h*scan];
	}
	PixelGrabber grabber = new PixelGrabber(img, x, y, w, h, pix, off, scan);
	try {
		grabber.grabPixels();
	} catch (InterruptedException e) {
		PsDebug.warning("grabbing of pixels interrupted");
	}
	return pix;
}
/**
 * Create image from an array of pixels in default RGB color model.
 * @param comp component creating the image.
 * @param pix array of pixels.
 * @param w width of image.
 * @param h height of image.
 * @param off index of first pixel in array.
 * @param scan distance of rows in array.
 */
public static Image createImageFromPixels(Component comp, int[] pix, int w, int h, int off, int scan) {
	return comp.createImage(new MemoryImageSource(w, h, pix, off, scan));
}
}
