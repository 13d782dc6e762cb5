/*
 * Serializable image record that implements IPhoto by exposing one of its two URL fields as the
 * photo path.
 */
package com.ixnezo.project.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable,IPhoto {
	private static final long serialVersionUID = 1L;
	public String imgid;
    public String imgurl;
    public String albumid;
    public String imgUrl;
    
	@Override
	public int getPhotoRes() {
		// Always 0 for this class, whatever the fields hold.
		return 0;
	}
	@Override
	public String getPhotoPath() {
		// Only null falls back: imgUrl wins whenever it is set, even to "", and otherwise imgurl
		// is returned, so imgUrl null and imgurl "a.jpg" gives "a.jpg".
		return (imgUrl!=null)?imgUrl:imgurl;
	}
	
}
