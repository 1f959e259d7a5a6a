// Stand-in for afinal's FinalBitmap (net.tsz.afinal.FinalBitmap): display(ImageView, url) hands on to Universal Image Loader.
package net.tsz.afinal;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {

	private ImageLoader mImageLoader;

	public FinalBitmap(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
	}

	public void display(ImageView imageView, String url) {
		mImageLoader.displayImage(url, imageView);
	}
}
