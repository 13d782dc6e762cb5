/*
 * Public-field holder: Rotation lists DatasBanner entries, each a set of article and picture
 * strings, beside a RotationSuccess string.
 */
package com.ixnezo.project.bean;

import java.util.ArrayList;

public class BannerData {

	public ArrayList<DatasBanner> Rotation;
	public String RotationSuccess;
	
	public class DatasBanner
	{
		public String articleId;
		public String content;
		public String author;
		public String title;
		public String pictureName;
		public String pictureAddress;
		public String pictureOrder;
		public String createtime;
	}
}
