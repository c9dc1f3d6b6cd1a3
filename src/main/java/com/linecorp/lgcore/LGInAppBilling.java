/*
 * Wraps the billing library for Google Play in-app purchases. A constructor sets debug mode,
 * derives the expected cpId from the app id, creates the Google plugin and starts its setup;
 * setupListener then decides whether product details can be queried. checkAndSetInputBillingModel
 * validates a reserved order and stores the resulting PurchaseInfo, and doPurchase passes it,
 * together with the BillingListener, to the library. onActivityResult hands the store's activity
 * result to the plugin, and dispose releases the plugin and the library context.
 */
package com.linecorp.lgcore;

import android.content.Intent;
import android.text.TextUtils;

import com.linecorp.game.commons.android.Log;
import com.linecorp.game.commons.android.shaded.google.gson.Gson;
import com.linecorp.lgcore.enums.LGCoreActivityResult;
import com.linecorp.lgcore.enums.LGCoreErrorCode;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.model.LGInAppBillingModel;
import com.linecorp.lgcore.model.LGProductInfoModel;
import com.linecorp.lgcore.util.LGResourceUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import jp.naver.common.android.billing.BillingConfig;
import jp.naver.common.android.billing.BillingListener;
import jp.naver.common.android.billing.BillingResult;
import jp.naver.common.android.billing.BillingShopApiHandler;
import jp.naver.common.android.billing.InAppBilling;
import jp.naver.common.android.billing.PG;
import jp.naver.common.android.billing.PurchaseInfo;
import jp.naver.common.android.billing.google.BillingManagerGooglePlugin;
import jp.naver.common.android.billing.google.GoogleConfig;
import jp.naver.common.android.billing.google.iab3.IabHelper;
import jp.naver.common.android.billing.google.iab3.IabResult;
import jp.naver.common.android.billing.google.iab3.SkuDetailResult;
import jp.naver.common.android.billing.google.iab3.SkuDetails;

public class LGInAppBilling {
	private static final String TAG = "LGInAppBilling";
	/**
	 * Ends up false only when mode is "real" and the log level is "none", both compared ignoring
	 * case. Any other combination, for example "real" with "debug", gives true.
	 */
	private boolean isDebugMode = false;
	private final Gson gson = new Gson();
	/**
	 * Expected cpId: the app id without its first two characters, followed by "_GG".
	 * checkAndSetInputBillingModel rejects any model whose cpId differs from it.
	 */
	private String internalCpId = "";
	/**
	 * Set only by setupListener. The deprecated constructor never starts setup, so with it this
	 * stays false and getProductDetails always returns an empty list.
	 */
	private boolean canUseSkuDetails = false;

	private BillingListener billingListener;

	@Nullable
	private BillingManagerGooglePlugin googlePlugin;

	@Nullable
	private static PurchaseInfo purchaseInfo;

	@Deprecated
	/** old api for setup inapp billing */
	public LGInAppBilling(String appId, String mode, String logLevelStr) {
		// Placeholder that only logs an error until setInAppBillingListeners installs the real
		// listener.
		billingListener = new BillingListener() {
			@Override
			public void onPurchaseResult(BillingResult result) {
				Log.e(TAG, "data going through default billing listener, you should setup a custom billing listener!");
			}
		};
		if (mode.equalsIgnoreCase("real")) {
			isDebugMode = false;
		} else {
			isDebugMode = true;
		}

		if (!logLevelStr.equalsIgnoreCase("none")) {
			Log.d(TAG, "Log level is not NONE, then we set debugmode(" + isDebugMode + ".");
			isDebugMode = true;
			Log.d(TAG, "isDebugMode:" + isDebugMode);
		}

		// For example, "ab123" gives "123_GG". An app id shorter than two characters throws
		// StringIndexOutOfBoundsException here.
		internalCpId = appId.substring(2) + LGCoreConstants.BILLING_CPID_TAIL;
		Log.d(TAG, "internalCpId:" + internalCpId + ", appId:" + appId);

		Log.d(TAG, "check applicationContext:" + LGResourceUtil.getContext().getApplicationContext());
		BillingConfig.setDebug(isDebugMode);
		BillingManagerGooglePlugin.create();

		// runOnUiThread runs the task at once when already on the UI thread; otherwise it is
		// queued and runs after this constructor returns.
		LGResourceUtil.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				InAppBilling.initBilling(LGResourceUtil.getContext().getApplicationContext());
			}
		});
	}

	public LGInAppBilling(String appId, String mode, String logLevelStr, BillingListener mBillingListener, final BillingShopApiHandler shopApiHandler) {
		if (mode.equalsIgnoreCase("real")) {
			isDebugMode = false;
		} else {
			isDebugMode = true;
		}
		//        - log level이 NONE 이 아니면 모두 debug mode로 만듬.
		if (!logLevelStr.equalsIgnoreCase("none")) {
			Log.d(TAG, "Log level is not NONE, then we set debugmode(" + isDebugMode + ".");
			isDebugMode = true;
			Log.d(TAG, "isDebugMode:" + isDebugMode);
		}

		internalCpId = appId.substring(2) + LGCoreConstants.BILLING_CPID_TAIL;
		Log.d(TAG, "internalCpId:" + internalCpId + ", appId:" + appId);

		Log.d(TAG, "check applicationContext:" + LGResourceUtil.getContext().getApplicationContext());

		BillingConfig.setDebug(isDebugMode);
		BillingManagerGooglePlugin.create();
		// setupListener is an instance field, so its initializer has already run before this body
		// and the listener passed here is not null.
		googlePlugin = (BillingManagerGooglePlugin) PG.GOOGLE.getPlugin();
		googlePlugin.setupIAB(LGResourceUtil.getContext().getApplicationContext(), setupListener);
		billingListener = mBillingListener;
		// onActivityResult forwards only results whose request code equals this value.
		GoogleConfig.requestCodePurchase = LGCoreActivityResult.BILLING_REQUEST_CODE_FOR_PURCHASE.getCode();

		LGResourceUtil.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				InAppBilling.initBilling(LGResourceUtil.getContext().getApplicationContext());
				// Registered in the same UI-thread task as initBilling and after it, so the shop
				// handler is set on an initialized library.
				InAppBilling.setShopServer(LGCoreConstants.BILLING_SHOP_NAME, shopApiHandler);
			}
		});


	}

	private void setFailLog(String billingGwUrl) {
		// For a gateway "G" the fail-log URL is "G/register/log".
		String url = billingGwUrl + LGCoreConstants.BILLING_GW_SET_FAIL_LOG_TAIL;
		Log.d(TAG, "failLog url:" + url);

		InAppBilling.setFailLog(LGResourceUtil.getContext().getApplicationContext(), url);
	}

	private void setVitualPuchase(boolean isVirtual) {
		Log.d(TAG, "setVitualPuchase:" + isVirtual);
	}

	@Deprecated
	/** old api for setup inapp billing callback*/
	public void setInAppBillingListeners(BillingListener mBillingListener, BillingShopApiHandler delegate) {
		// Replaces the listener that doPurchase passes to the library from then on.
		billingListener = mBillingListener;

		InAppBilling.setShopServer(LGCoreConstants.BILLING_SHOP_NAME, delegate);
	}

	public void dispose() {
		Log.d(TAG, "dispose.");
		if (googlePlugin != null) {
			googlePlugin.disposeIab();
		}
		// Runs whether or not a plugin exists, so it also applies to instances built with the
		// deprecated constructor.
		InAppBilling.onDestroyContext();
	}

	/**
	 * Checks run in this order: reservation status equals STAT_SUCCESS with a non-empty order id,
	 * then a non-empty cpId, then a cpId equal to internalCpId, then a non-empty productId and
	 * price. A failed status or order id returns the reservation-fail code; each later failure
	 * returns the invalid-parameter code. reservationStatus must be numeric, because
	 * Integer.parseInt throws otherwise.
	 */
	public int checkAndSetInputBillingModel(String mid, String billingGwUrl, LGInAppBillingModel lgInAppBillingModel) {
		Log.d(TAG, "mid:" + mid + ", billingGWUrl:" + billingGwUrl);

		int retValue;

		//Check ReservationStatus and reservationOrderId.
		if (Integer.parseInt(lgInAppBillingModel.reservationStatus()) == LGCoreStatus.STAT_SUCCESS.getCode() && !TextUtils.isEmpty(lgInAppBillingModel.reservationOrderId())) {
			//Check Input cpId
			if (TextUtils.isEmpty(lgInAppBillingModel.cpId())) { // cpId is empty.
				Log.d(TAG, "input cpid is null." + lgInAppBillingModel.cpId());
				retValue = LGCoreErrorCode.LGCORE_ERROR_PURCHASE_INVALID_PARAMETER.getCode();
			} else {
				//checks cpId
				Log.e(TAG, "checks CPID:" + lgInAppBillingModel.cpId() + ", internalCp:" + internalCpId);
				if (!internalCpId.equals(lgInAppBillingModel.cpId())) { // invalid cpId.
					Log.d(TAG, "invalid cpId:" + lgInAppBillingModel.cpId());
					retValue = LGCoreErrorCode.LGCORE_ERROR_PURCHASE_INVALID_PARAMETER.getCode();
				} else { //success condition 3. finally, fill PurchaseInfo.
					//Check productId, price
					if (TextUtils.isEmpty(lgInAppBillingModel.productId()) || TextUtils.isEmpty(lgInAppBillingModel.price())) { // productId/Price is null.
						Log.d(TAG, "productId/price is null. getProductId:" + lgInAppBillingModel.productId() + ", getPrice:" + lgInAppBillingModel.price());
						retValue = LGCoreErrorCode.LGCORE_ERROR_PURCHASE_INVALID_PARAMETER.getCode();
					} else { //make PurchaseInfo. now ready to purchase!!
						//register setFailLog.
						setFailLog(billingGwUrl);

						// Only this success path writes purchaseInfo. A rejected model leaves the
						// previously stored value in place.
						purchaseInfo = setInputBillingModel(mid, billingGwUrl, lgInAppBillingModel);
						Log.i(TAG, "[purchaseInfo] :" + purchaseInfo.toString());
						if (lgInAppBillingModel.isVirtualPurchase()) {
							setVitualPuchase(true);
						}
						retValue = LGCoreStatus.STAT_SUCCESS.getCode();
					}
				}
			}
		} else {
			Log.d(TAG, "billing reservation fail:" + lgInAppBillingModel.reservationStatus());
			retValue = LGCoreErrorCode.LGCORE_ERROR_PURCHASE_RESERVATION_FAIL.getCode();
		}

		return retValue;
	}

	//basic Data setter.
	private PurchaseInfo getBasicPurchaseInfo(PG billPg, String mid, String productId) {
		Log.d(TAG, "userId:" + mid + ", productId:" + productId);
		// Every purchase built here is marked consumable and uses the given payment gateway.
		PurchaseInfo pInfo = new PurchaseInfo();
		pInfo.userHash = mid;
		pInfo.productId = productId;
		pInfo.pg = billPg;

		//gets current language
		Log.i(TAG, "check languageCode:" + LGCoreConstants.languageCode + ", countryCode:" + LGCoreConstants.countryCode);
		Log.i(TAG, "check default locale:" + Locale.getDefault().toString());
		// Built from the codes read when LGCoreConstants was loaded; Locale.getDefault is only
		// logged.
		pInfo.locale = new Locale(LGCoreConstants.languageCode, LGCoreConstants.countryCode);
		Log.i(TAG, "set locale:" + pInfo.locale.toString());

		pInfo.consumable = true; // Purchase params
		return pInfo;
	}

	//basic PurchaseInfo Data setter.
	private PurchaseInfo setInputBillingModel(String mid, String billingGwUrl, LGInAppBillingModel model) {
		PurchaseInfo pInfo;
		pInfo = getBasicPurchaseInfo(PG.GOOGLE, mid, model.productId());

		Log.d(TAG, "set Currency(" + model.currency() + ")!");
		Log.d(TAG, "set Price(" + model.price() + ")!");

		// These parameters repeat the model's fields, plus the fixed store code and the gateway
		// URL, under the key names from LGCoreConstants.
		pInfo.addApiParam(LGCoreConstants.BILLING_STORE_CODE_KEY, LGCoreConstants.BILLING_STORE_CODE_VALUE);
		pInfo.addApiParam(LGCoreConstants.BILLING_CURRENCY_KEY, model.currency());
		pInfo.addApiParam(LGCoreConstants.BILLING_CPID_KEY, model.cpId());
		pInfo.addApiParam(LGCoreConstants.BILLING_PRODUCT_ID_KEY, model.productId());
		pInfo.addApiParam(LGCoreConstants.BILLING_PRICE_KEY, model.price());
		pInfo.addApiParam(LGCoreConstants.BILLING_SHOP_ORDER_ID_KEY, model.txid());
		//RESERVATION
		pInfo.addApiParam(LGCoreConstants.BILLING_RESERVATION_ORDER_ID_KEY, model.reservationOrderId());
		pInfo.addApiParam(LGCoreConstants.BILLING_RESERVATION_STATUS_KEY, model.reservationStatus());
		pInfo.addApiParam(LGCoreConstants.BILLING_GW_URL_KEY, billingGwUrl);
		//RETURN PARAM
		pInfo.returnParam = gson.toJson(model);

		return pInfo;
	}

	/**
	 * Call checkAndSetInputBillingModel first and check that it returned success; otherwise
	 * purchaseInfo may be null or belong to an earlier order.
	 */
	public void doPurchase() {
		Log.d(TAG, "[doPurchase] start");
		Log.i(TAG, "[doPurchase][purchaseInfo]:" + (purchaseInfo != null ? purchaseInfo.toString() : " is null."));
		InAppBilling.purchaseItem(LGResourceUtil.getActivity(), billingListener, LGCoreConstants.BILLING_SHOP_NAME, purchaseInfo);
		Log.d(TAG, "[doPurchase] end");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "[onActivityResult] - purchase is done. requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
		// The plugin is fetched from PG.GOOGLE here rather than from the field, so results are
		// still forwarded after setup failure has cleared googlePlugin.
		if (requestCode == GoogleConfig.requestCodePurchase) { //google billing 결과일 때만 넘어감.
			BillingManagerGooglePlugin googlePluginIn = (BillingManagerGooglePlugin) PG.GOOGLE.getPlugin();
			googlePluginIn.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public boolean canUseSkuDetails() {
		Log.d(TAG, "canUseSkuDetails:" + canUseSkuDetails);
		return canUseSkuDetails;
	}

	/**
	 * value is the setup outcome and responseCode is the store's setup response. A failure with 3
	 * or 5 also drops the plugin, so dispose then skips disposeIab.
	 */
	public void setUseSkuDetails(boolean value, int responseCode) {
		Log.d(TAG, "setUseSkuDetails:" + value);
		Log.d(TAG, "previous value - useSkuDetails:" + canUseSkuDetails);
		canUseSkuDetails = value;
		// 3: billing unavailable, 5: developer error
		if (!value && (responseCode == 3 || responseCode == 5)) {
			Log.i(TAG, "googlePluginIn is not available.");
			googlePlugin = null;
		}
	}

	/**
	 * Returns an empty list when setup has not succeeded or the query fails. skuList must actually
	 * be an ArrayList because it is cast to one.
	 */
	public List<LGProductInfoModel> getProductDetails(List<String> skuList) {
		List<LGProductInfoModel> retModel = new ArrayList<>();
		if (canUseSkuDetails) {
			SkuDetailResult skuDetailResult = googlePlugin.getSkuDetails((ArrayList<String>) skuList);
			if (skuDetailResult.isSuccess()) {
				Log.d(TAG, "isSuccess!");
				ArrayList<SkuDetails> skuDetailsList = skuDetailResult.getSkuDetailList();
				for (SkuDetails detail : skuDetailsList) {
					Log.d(TAG, "detail:" + detail.toString());
					double price = 0;
					if (detail.getPriceAmountMicros() != 0) {
						// For example, 1990000 micros becomes 1.99.
						price = detail.getPriceAmountMicros() / 1000000.0;
					}
					// Keeps two decimals and truncates: 1.234567 is shown as "1.23", and a zero
					// price becomes "0.00".
					DecimalFormat priceWithoutDecimalpoints = new DecimalFormat("0.00");
					priceWithoutDecimalpoints.setRoundingMode(RoundingMode.DOWN);
					Log.d(TAG, "cut:" + priceWithoutDecimalpoints.format(price));

					/**productId/ currency / price*/
					retModel.add(LGProductInfoModel.create(detail.getSku(), detail.getPriceCurrencyCode(), priceWithoutDecimalpoints.format(price), detail.getPrice()));
				}
			} else {
				Log.d(TAG, "getSkuDetail fail:" + skuDetailResult.getResponse() + ", " + skuDetailResult.getMessage());
			}
		}
		return retModel;
	}


	/**
	 * Called by the plugin once the setupIAB call in the constructor finishes. Success enables
	 * product-detail queries; failure disables them and, for responses 3 and 5, drops the plugin.
	 */
	public IabHelper.OnIabSetupFinishedListener setupListener = new IabHelper.OnIabSetupFinishedListener() {
		/**
		 * Callback for setup proces's finished
		 */
		@Override
		public void onIabSetupFinished(IabResult result) {
			if (result.isSuccess()) {
				// 구글마켓이 해당 폰에서 사용가능
				Log.i(TAG, "Can use SkuDetails. result:" + result.toString());
				setUseSkuDetails(true, result.getResponse());
			} else {
				Log.i(TAG, "Can not use SkuDetails. result:" + result.getResponse() + ", " + result.getMessage());
				setUseSkuDetails(false, result.getResponse());
			}
		}
	};

}
