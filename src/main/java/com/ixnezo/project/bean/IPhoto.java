/*
 * Serializable photo contract exposing a resource integer and a path string.
 */
package com.ixnezo.project.bean;

import java.io.Serializable;

public interface IPhoto extends Serializable{
	public int getPhotoRes();
	public String getPhotoPath();
}
