package com.ixnezo.project.dao;

/**
 * Receives the choices made in FilterCarPopu.
 */
public interface OnFilterListener {
	void onFilter(String carModelId, String carcolor, String city, String brandId);
}
