// Stand-in for the LINE Game SDK: a product of the billing store.
package com.linecorp.lgcore.model;

public class LGProductInfoModel {
	private final String productId, currency, displayPrice, price;

	public LGProductInfoModel(String productId, String currency, String displayPrice, String price) {
		this.productId = productId;
		this.currency = currency;
		this.displayPrice = displayPrice;
		this.price = price;
	}

	public String productId() {
		return productId;
	}

	public String currency() {
		return currency;
	}

	public String displayPrice() {
		return displayPrice;
	}

	public String price() {
		return price;
	}
}
