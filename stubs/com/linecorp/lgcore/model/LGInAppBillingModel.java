// Stand-in for the LINE Game SDK: a purchase to make in the billing store.
package com.linecorp.lgcore.model;

public class LGInAppBillingModel {
	public final String txid, productId, price, currency;
	public final boolean consumable;

	private LGInAppBillingModel(String txid, String productId, String price, String currency, boolean consumable) {
		this.txid = txid;
		this.productId = productId;
		this.price = price;
		this.currency = currency;
		this.consumable = consumable;
	}

	public static LGInAppBillingModel create(String txid, String productId, String price, String currency,
			String categoryId, String partnerSeq, String developerPayload, boolean consumable) {
		return new LGInAppBillingModel(txid, productId, price, currency, consumable);
	}
}
