// Stand-in for the LINE Game SDK: the SDK's API. LGCore carries it out.
package com.linecorp.lgcore.api;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.lgcore.listener.LGChannelAPIListener;
import com.linecorp.lgcore.model.LGGetFriendsRequestModel;
import com.linecorp.lgcore.model.LGInAppBillingModel;
import com.linecorp.lgcore.model.LGLanBoardModel;
import com.linecorp.lgcore.model.LGNeloModel;
import com.linecorp.lgcore.model.LGProductInfoModel;
import com.linecorp.lgcore.model.LGPushRegisterModel;
import com.linecorp.lgcore.model.LGSendMessageModel;

import java.util.ArrayList;
import java.util.List;

public interface LGCoreAPI {
	void setLANLanguageCode(String languageCode);

	void pause(Activity activity, boolean finishing);

	void resume(Activity activity);

	void dispose();

	void login(Activity activity);

	void loginWithoutView(Activity activity, boolean silent);

	void deleteAuthInfo(boolean all);

	void getMyProfile(LGChannelAPIListener listener);

	void getMyFriends(LGGetFriendsRequestModel model, LGChannelAPIListener listener);

	void getMyGameFriends(LGGetFriendsRequestModel model, LGChannelAPIListener listener);

	void sendMessage(LGSendMessageModel model, LGChannelAPIListener listener);

	void sendNeloLogWithLogLevel(LGNeloModel model);

	void detectRootingAndGameCheating();

	void setClientInfoToPush(LGPushRegisterModel model);

	List<LGProductInfoModel> getProductsInfo(ArrayList<String> productIds);

	void doInAppPurchase(LGInAppBillingModel model);

	void sendBillingResult(int requestCode, int resultCode, Intent data);

	void showBoardWithTermId(LGLanBoardModel model);

	void showNotice(boolean networkConnected);
}
