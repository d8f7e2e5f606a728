package com.android.vending.billing.util;

/** Stand-in for the store's inventory: it lists no products. */
public class Inventory {
	public String getSkuDetails(String sku) {
		return null;
	}
}
