package com.android.vending.billing.util;

/** Stand-in for the store's record of a purchase. */
public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
