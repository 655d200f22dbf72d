/*
 * Holds one banner's title, subtitle, URL and bitmap; the URL has a setter but no getter, so it
 * can only be read inside this class.
 */
package unnamed;

import android.graphics.Bitmap;

public class BannerItem {
	private String title;
	private String subtitle;
	private String url;
	private Bitmap image;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Bitmap getImage() {
		return image;
	}
	public void setImage(Bitmap image) {
		this.image = image;
	}
	
	
}
