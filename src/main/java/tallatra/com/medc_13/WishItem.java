/*
 * Mutable holder for one wish entry: an int id, an address, a category, latitude and longitude as
 * strings, and an int image value. Accessors return or assign fields directly with no checks.
 */
package tallatra.com.medc_13;

public class WishItem {


	private int wishId;
	private String address;
	private String category;
	private String lat;
	private String lon;
	/**
	 * An int, not a path or URL, and 0 until set.
	 */
	private int image;
	
	public int getWishid() {
		return wishId;
	}

	public void setWishid(int h) {
		this.wishId = h;
	}
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String c) {
		this.address = c;
	}
	
	public String getCategory() {
		return category;
	}

	public void setCategory(String c) {
		this.category = c;
	}
	
	public String getLat() {
		return lat;
	}

	public void setLat(String c) {
		this.lat = c;
	}
	
	public String getLon() {
		return lon;
	}

	public void setLon(String c) {
		this.lon = c;
	}
	
	public int getImage() {
		return image;
	}

	public void setImage(int b) {
		this.image = b;
	}
}
