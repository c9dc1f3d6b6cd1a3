/*
 * Wraps one LGCoreAPI instance and one GrowthyManager behind methods that a host activity calls,
 * and turns the SDK's asynchronous callbacks into calls on feature-specific listener objects held
 * in static fields. A caller gets the shared instance through getLineWrapper, registers listeners,
 * then calls init, which builds lgCoreAPI with lgCoreListener attached. The profile, friends,
 * message and log commands first check isLogin, which reads lgLoginData; only onGameStart fills it
 * and logout clears it. Results come back through lgCoreListener (login, rooting check, billing)
 * and lgChannelAPIListener (profile, friends, message send), and each is forwarded to the
 * registered listener or dropped when none is set. The activity's onPause, onResume and onDestroy
 * stop and start tracking and pause, resume or dispose lgCoreAPI, with pause and resume gated by
 * disalbeLGCoreResume.
 */
package com.caltabex.mobile.anenative.android.line;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.linecorp.common.android.growthy.GrowthyManager;
import com.linecorp.common.android.scc.impl.SCCLaunchUriManager;
import com.linecorp.game.commons.android.LGTxid;
import com.linecorp.game.commons.android.shaded.google.gson.Gson;
import com.linecorp.lgcore.LGCore;
import com.linecorp.lgcore.LGNpush;
import com.linecorp.lgcore.api.LGCoreAPI;
import com.linecorp.lgcore.api.LGCoreAPIFactory;
import com.linecorp.lgcore.enums.LGCoreCommand;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.listener.LGChannelAPIListener;
import com.linecorp.lgcore.listener.LGCoreListener;
import com.linecorp.lgcore.model.LGGetFriendsRequestModel;
import com.linecorp.lgcore.model.LGInAppBillingModel;
import com.linecorp.lgcore.model.LGLanBoardModel;
import com.linecorp.lgcore.model.LGLoginData;
import com.linecorp.lgcore.model.LGNeloModel;
import com.linecorp.lgcore.model.LGProductInfoModel;
import com.linecorp.lgcore.model.LGPushRegisterModel;
import com.linecorp.lgcore.model.LGSendMessageModel;
import com.linecorp.lgcore.util.LGNetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;
import jp.naver.common.android.billing.google.GoogleConfig;

import org.json.JSONObject;

/**
 * The Class LineWrapper.
 */
public class LineWrapper
{
	/**
	 * Static and null until init assigns it. checkRooting, purchase, requestProductRequest,
	 * showBoardWithTermId and showNotice call it without a null check, so they must run after a
	 * successful init.
	 */
	private static  LGCoreAPI			lgCoreAPI 					= null;
    private static  String  			appId 						= null; 
    /**
     * True between a mGrowthyManager.start() and the next stop(). The lifecycle methods test it so
     * that tracking is never started or stopped twice in a row. It is static, while
     * mGrowthyManager belongs to the instance.
     */
    private static  boolean 			isGrowthyRunning			= false;
    /**
     * Starts as true, so onPause and onResume leave lgCoreAPI alone until doDisableLGCoreResume is
     * called with zero or a negative value. onDestroy disposes lgCoreAPI whatever this holds.
     */
    private static  boolean 			disalbeLGCoreResume			= true;
    
    /**
     * The single instance handed out by getLineWrapper. It is never reset, so it lives as long as
     * the class does.
     */
    private static  LineWrapper 		lineWrapper 				= null;
    
    /**
     * Every SDK call that needs an activity (init, login, pause, resume) passes whichever activity
     * was stored here last, by the constructor or by setRefActivity.
     */
    public  static Activity 			refActivity 				= null;
    
    //Listener
    
    private static LineWrapperListener.OnPostGeneralExecuteListener				mOnPostGeneralExecuteListener			= null;
    /**
     * Each listener below is static and replaced by its setter. When one is null, the matching
     * result is dropped without any call. The general listener above receives the outcomes of
     * init, sendMessage and neloLog.
     */
    private static LineWrapperListener.OnPostLoginExecuteListener 				mOnPostLoginExecuteListener 			= null;
    private static LineWrapperListener.OnPostLogoutExecuteListener 				mOnPostLogoutExecuteListener 			= null;
    private static LineWrapperListener.OnPostGetCoreInfoExecuteListener 		mOnPostGetCoreInfoExecuteListener       = null;
    private static LineWrapperListener.OnPostGetMyProfileExecuteListener 		mOnPostGetMyProfileExecuteListener 		= null;
    private static LineWrapperListener.OnPostGetMyFriendsExecuteListener 		mOnPostGetMyFriendsExecuteListener 		= null;
    private static LineWrapperListener.OnPostGetMyGameFriendsExecuteListener 	mOnPostGetMyGameFriendsExecuteListener 	= null;
    private static LineWrapperListener.OnPostCheckRootingExecuteListener 		mOnPostCheckRootingExecuteListener 		= null;
    private static LineWrapperListener.OnPostPurchaseExecuteListener 			mOnPostPurchaseExecuteListener 			= null;
    
    //growthy mgr
    private GrowthyManager 					mGrowthyManager;
    
    /*<<<<< Init. values >>>>*/
    private int 			connectionTimeout   	= 10000;
    
    /**
     * Together with gcmProjectNumber, it is passed only to LGCoreAPIFactory.createInstance in
     * init, so changing it later has no effect on the instance that already exists.
     */
    private String			configKey				= null;
    private String 			gcmProjectNumber 		= null;
    /**
     * Set to the SDK login data in onGameStart and nulled by logout. isLogin reads it to gate the
     * channel and log commands.
     */
    private LGLoginData 	lgLoginData 			= null;
    
    
    /**
     * Saved by login and loginWithOutView before the SDK login starts, overwriting the values from
     * any earlier call.
     */
    private String userDefaultInfoTxId=null;
    private String userDefaultInfoContentId=null;
    
    /**
     * Only stores the activity in the static refActivity; no SDK object exists until init runs.
     */
    public LineWrapper(Activity   oOwner)
    {
    	refActivity = oOwner;
    }
    
    /**
     * After the first call the oOwner argument is ignored. For example, a second call from a new
     * activity returns the old wrapper and keeps the old refActivity, so setRefActivity has to be
     * used to switch activities.
     */
    public static LineWrapper getLineWrapper(Activity oOwner)
    {
    	if(lineWrapper != null)
    	{
    		return lineWrapper;
    	}
    	else
    	{
    		Log.i("toz", "************ new instance LineWrapper ************" );
    		lineWrapper = new LineWrapper(oOwner);
    		return lineWrapper;
    	}
    	
    }
    
    public static void setRefActivity(Activity oOwner)
    {
    	refActivity = oOwner;
    }
    
    public static void setOnPostGeneralExecuteListener(LineWrapperListener.OnPostGeneralExecuteListener onPostGeneralExecuteListener)
    {
    	mOnPostGeneralExecuteListener = onPostGeneralExecuteListener;
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "************ [SET] OnPostGeneralExecuteListener init ************");
    }
    
    public static void setOnPostLoginExecuteListener(LineWrapperListener.OnPostLoginExecuteListener onPostLoginExecuteListener)
    {
    	mOnPostLoginExecuteListener = onPostLoginExecuteListener;
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "************ [SET] OnPostLoginExecuteListener init ************");
    }
    
    public static void setOnPostLogoutExecuteListener(LineWrapperListener.OnPostLogoutExecuteListener onPostLogoutExecuteListener)
    {
    	mOnPostLogoutExecuteListener = onPostLogoutExecuteListener;    	
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "************ [SET] _mOnPostLogoutExecuteListener init ************");
    }
    
    
    public static void setOnPostGetCoreInfoExecuteListener(LineWrapperListener.OnPostGetCoreInfoExecuteListener onPostGetCoreInfoExecuteListener)
    {
    	mOnPostGetCoreInfoExecuteListener = onPostGetCoreInfoExecuteListener;    	
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "************ [SET] OnPostGetCoreInfoExecuteListener init ************");
    }
    
    public static void setOnPostGetMyProfileExecuteListener(LineWrapperListener.OnPostGetMyProfileExecuteListener onPostGetMyProfileExecuteListener)
    {
    	mOnPostGetMyProfileExecuteListener = onPostGetMyProfileExecuteListener;
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "************ [SET] onPostGetMyProfileExecuteListener init ************");
    }
    
    public static void setOnPostGetMyFriendsExecuteListener(LineWrapperListener.OnPostGetMyFriendsExecuteListener onPostGetMyFriendsExecuteListener)
    {
    	mOnPostGetMyFriendsExecuteListener = onPostGetMyFriendsExecuteListener;
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "************ [SET] onPostGetMyFriendsExecuteListener init ************");
    }
    
    public static void setOnPostGetMyGameFriendsExecuteListener(LineWrapperListener.OnPostGetMyGameFriendsExecuteListener onPostGetMyGameFriendsExecuteListener)
    {
    	mOnPostGetMyGameFriendsExecuteListener = onPostGetMyGameFriendsExecuteListener; 
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "************ [SET] onPostGetMyGameFriendsExecuteListener init ************");
    }
    
    public static void setOnPostCheckRootingExecuteListener(LineWrapperListener.OnPostCheckRootingExecuteListener onPostCheckRootingExecuteListener)
    {
    	mOnPostCheckRootingExecuteListener = onPostCheckRootingExecuteListener;
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "************ [SET] onPostCheckRootingExecuteListener init ************");
    }
    
    public static void setOnPostPurchaseExecuteListener(LineWrapperListener.OnPostPurchaseExecuteListener onPostPurchaseExecuteListener)
    {
    	mOnPostPurchaseExecuteListener = onPostPurchaseExecuteListener;
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "************ [SET] OnPostPurchaseExecuteListener init ************");
    }
    
    
    /**
     * Any positive value disables, anything else enables. For example, 1 turns the pause and
     * resume forwarding off, while 0 or -1 turns it on.
     */
    public static void doDisableLGCoreResume(int  isDisable)
    {
    	if(isDisable > 0)
    	{
    		disalbeLGCoreResume = true;
    		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "doDisableLGCoreResume => true");
    	}
    	else
    	{
    		disalbeLGCoreResume = false;
    		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "doDisableLGCoreResume => false");
    	}
    }
    
    /**
     * Tracking stops only when it is running and the user is logged in. An unlogged session leaves
     * it running, and isGrowthyRunning stays true.
     */
    public  void onPause()
    {
    	if((mGrowthyManager != null) && (isGrowthyRunning == true))
    	{
    		if(isLogin() == true)
        	{
    			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "mGrowthyManager stop");
            	mGrowthyManager.stop();
            	isGrowthyRunning = false;
        	}
    	}
    	if(disalbeLGCoreResume == false)
    	{
    		if(lgCoreAPI != null)
        	{
        		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "LGCore Pause*");
        		// Runs only when forwarding was enabled through doDisableLGCoreResume and init has
        		// created lgCoreAPI.
        		lgCoreAPI.pause(refActivity, false);
        	}
    	}
    }
    
    /**
     * The mirror of onPause. Tracking starts only for a logged-in user when it is not already
     * running, and this avoids a double start right after onGameStart has started it.
     */
    public  void onResume()
    {
    	if((mGrowthyManager != null) && (isGrowthyRunning == false))
    	{
    		if(isLogin() == true)
        	{
            	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "mGrowthyManager start");
            	mGrowthyManager.start();
            	isGrowthyRunning = true;
        	}
    	}
    	
    	if(disalbeLGCoreResume == false)
    	{
    		if(lgCoreAPI != null)
        	{
        		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "LGCore Resume*");
        		lgCoreAPI.resume(refActivity);
        	}
    	}
    }
    
    /**
     * Tracking is stopped under the same conditions as in onPause. lgCoreAPI is then disposed
     * without checking disalbeLGCoreResume.
     */
    public void onDestroy()
    {
    	if((mGrowthyManager != null) && (isGrowthyRunning == true))
    	{
    		if(isLogin() == true)
        	{
    			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "mGrowthyManager stop");
    			mGrowthyManager.stop();
    		  	isGrowthyRunning = false;
        	}
    	}
    	
    	if(lgCoreAPI != null)
    	{
    		lgCoreAPI.dispose();
    	}
    }
    
    /*<<<<< For LINE API initialize */
    public void init(String _appId, int timeout, String confKey, String gcmProjNumber, String phase, String langCode, int debugFlag)
    {
    	// Records the launching intent's data before anything else. refActivity must already be
    	// set, or this line throws NullPointerException and init does nothing further.
    	SCCLaunchUriManager.save(refActivity, refActivity.getIntent().getData());
    	appId					= _appId ;
    	connectionTimeout		= timeout ;
    	
    	configKey				= confKey ;
    	gcmProjectNumber		= gcmProjNumber ;
    	
    	// A value of 1 turns on every guarded Log.i in this class; any other value silences them.
    	// The value is shared through Constants, so it also affects other readers of that field.
    	Constants.STZ_LINE_DEBUG = debugFlag ;
    	Constants.PHASE 		= phase ;
    	
    	// For the SANDBOX and ALPHA phases, the config asset is copied to external storage before
    	// createInstance, so the file is in place when the instance is built. Other phases skip
    	// the copy. A null phase throws here.
    	if (Constants.PHASE.equals("SANDBOX")||Constants.PHASE.equals("ALPHA")) {
			setConfigFileToSdcard();
		}
    	
    	
    	
    	// lgCoreListener is passed here, so every later login, pause, rooting and billing result
    	// for this instance comes back through it.
    	lgCoreAPI = LGCoreAPIFactory.createInstance(  refActivity
    											, 	appId
    											,	connectionTimeout
    											, 	configKey
    											, 	gcmProjectNumber
    											, 	lgCoreListener		);
    	// The language code is applied only when it is non-null and non-empty; a call with ""
    	// leaves the SDK's own default in place.
    	if (lgCoreAPI != null && !(langCode == null || langCode.equals("")))
    	{
	    	lgCoreAPI.setLANLanguageCode(langCode);
    	}
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "lgCoreAPI is created.");
    	
    	// Success is reported synchronously, before init returns. The GrowthyManager built here
    	// has no user; onGameStart replaces it with one bound to the profile mid after login.
    	if(lgCoreAPI != null)
    	{
    		if(mOnPostGeneralExecuteListener != null)
        	{
    	    	mOnPostGeneralExecuteListener.onSuccess(Constants.RESULT_STATE_GENERAL_SUCCESS_CODE, Constants.RESULT_STATE_GENERAL_SUCCESS_MSG);
        	}

    		mGrowthyManager = GrowthyManager.getInstance(refActivity.getApplicationContext());
    		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "mGrowthyManager created");
    	}
    	else
    	{
    		// A null instance from createInstance is reported only through the general listener.
    		// mGrowthyManager stays null, so every tracking and flush method does nothing.
    		if(mOnPostGeneralExecuteListener != null)
        	{
        		mOnPostGeneralExecuteListener.onFail(Constants.RESULT_STATE_GENERAL_FAIL_CODE, Constants.RESULT_STATE_GENERAL_FAIL_MSG);
        	}
    	}
    	
    }
    
    /*/>><<<< [ Commands ] >>>>>>*/
	
    public void login(String userDefaultInfoTxId,String userDefaultInfoContentId)
    {
    	// Starts the SDK login. Success arrives later in onGameStart; failure arrives in
    	// onGameRestart or onGameExit with CMD_LOGIN. Before init, nothing happens and no listener
    	// is called.
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "doLogin is started.");
	    
    	if(lgCoreAPI != null)
	    { 
    		this.userDefaultInfoTxId=userDefaultInfoTxId;
    		this.userDefaultInfoContentId=userDefaultInfoContentId;
	    	lgCoreAPI.login(refActivity);
	    }
    }
    
    public void loginWithOutView(String userDefaultInfoTxId,String userDefaultInfoContentId)
    {
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "doLogin is started.");
	    
    	if(lgCoreAPI != null)
	    { 
    		this.userDefaultInfoTxId=userDefaultInfoTxId;
    		this.userDefaultInfoContentId=userDefaultInfoContentId;
	    	// Same flow as login, and the result arrives through the same lgCoreListener
	    	// callbacks.
	    	lgCoreAPI.loginWithoutView(refActivity,true);
	    }
    }
    
    /**
     * Auth info is deleted and lgLoginData is cleared, so isLogin is false at once. The logout
     * listener is then called synchronously. Before init, none of this happens.
     */
    public void logout()
    {
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "doLogout is started.");
    	
    	if(lgCoreAPI != null)
	    { 
    		lgCoreAPI.deleteAuthInfo(true);
    	
    		lgLoginData = null;
    		if(mOnPostLogoutExecuteListener != null)
        	{
        		mOnPostLogoutExecuteListener.onLogOut(Constants.RESULT_STATE_LOGOUT_SUCCESS_CODE, Constants.RESULT_STATE_LOGOUT_SUCCESS_MSG);
        	}
	    }
    }
    
    public void getMyProfile()
    {
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "getMyProfile is called.");
    	
    	// A missing login is reported synchronously through onFail. Otherwise the result comes
    	// later in onGetMyProfileAsyncComplete.
    	if(isLogin() == false)
    	{
    		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "require login");
    		if(mOnPostGetMyProfileExecuteListener != null)
    		{
    			mOnPostGetMyProfileExecuteListener.onFail(Constants.RESULT_STATE_AUTHENTICATION_FAIL_CODE, Constants.RESULT_STATE_AUTHENTICATION_FAIL_MSG);
    		}
    	}
    	else
    	{
			lgCoreAPI.getMyProfile(lgChannelAPIListener);
    	}
    }
    
    public void getMyFriends(int start, int count)
    
    {
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "getMyFriends is called.");
    	
    	if(isLogin() == false)
    	{
    		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "require login");
    		if(mOnPostGetMyFriendsExecuteListener != null)
    		{
    			mOnPostGetMyFriendsExecuteListener.onFail(Constants.RESULT_STATE_AUTHENTICATION_FAIL_CODE, Constants.RESULT_STATE_AUTHENTICATION_FAIL_MSG);
    		}
    	}
    	else
    	{    
    		// start and count go to the SDK unchanged; this class does not check their range.
    		LGGetFriendsRequestModel requestModel =  LGGetFriendsRequestModel.create(
        																					  start
																			 			, 	  count
    																		  		   	    );
    		lgCoreAPI.getMyFriends(requestModel, lgChannelAPIListener);
    		
    	}
    }
    
    public void getMyGameFriends(int start, int count)
    {
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "getMyGameFriends is called.");
    	
    	if(isLogin() == false)
    	{
    		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "require login");
    		if(mOnPostGetMyGameFriendsExecuteListener != null)
    		{
    			mOnPostGetMyGameFriendsExecuteListener.onFail(Constants.RESULT_STATE_AUTHENTICATION_FAIL_CODE, Constants.RESULT_STATE_AUTHENTICATION_FAIL_MSG);
    		}
    	}
    	else
    	{
    		// Uses the same request model as getMyFriends. The answer arrives in
    		// onGetMyGameFriendsAsyncComplete.
    		LGGetFriendsRequestModel requestModel =  LGGetFriendsRequestModel.create(
        		  																		 start
       								  			, 	 								         count
    			  		       	     																 );
    		lgCoreAPI.getMyGameFriends(requestModel, lgChannelAPIListener);
    	}
    }
    
    
    /**
     * recipientMidsJson is a comma-separated list, not JSON. For example, "a,b" becomes [a, b],
     * and "a, b" keeps the leading space in " b". Each of the other four strings is parsed into a
     * map, and an empty string gives an empty map.
     */
    public void sendMessage(String contentType, String recipientMidsJson, String metadataJson, String additionalMetadataJson, String locationJson, String extraJson)
    {
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "sendMessage is called.");
    	
    	if(isLogin() == false)
    	{
    		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "require login");
    		if(mOnPostGeneralExecuteListener != null)
    		{
    			mOnPostGeneralExecuteListener.onFail(Constants.RESULT_STATE_AUTHENTICATION_FAIL_CODE, Constants.RESULT_STATE_AUTHENTICATION_FAIL_MSG);
    		}
    	}
    	else
    	{
    		try
    		{
    			// Parsing into a raw HashMap lets Gson pick the value types, so a JSON number such
    			// as 3 arrives in the map as the Double 3.0.
    			Gson gson = new Gson();
    			
    			Map<String, Object> metadata ;
    			if(metadataJson.equals("") == false)
    			{
    				metadata = gson.fromJson(metadataJson, HashMap.class );
    			}
    			else
    			{
    				metadata = new HashMap<String, Object>() ;
    			}
				
    			Map<String, Object> additionalMetadata ;
    			if(additionalMetadataJson.equals("") == false)
    			{
    				additionalMetadata = gson.fromJson(additionalMetadataJson, HashMap.class);
    			}
    			else
    			{
    				additionalMetadata = new HashMap<String, Object>();
    			}
    			
    			Map<String, Object> location ;
    			if(locationJson.equals("") == false)
    			{
    				location = gson.fromJson(locationJson, HashMap.class);
    			}
    			else
    			{
    				location = new HashMap<String, Object>();
    			}
    			
    			Map<String, Object> extra ;
    			if(extraJson.equals("") == false)
    			{
    				extra = gson.fromJson(extraJson, HashMap.class);
    			}
    			else
    			{
    				extra = new HashMap<String, Object>() ;
    			}
    			
    			LGSendMessageModel messageData = LGSendMessageModel.create(  
                        												  Arrays.asList(recipientMidsJson.split(","))
                        												, contentType
                        												, metadata
                        												, additionalMetadata
                        												, location
                        												, extra
                        												);
				// The outcome of the send arrives later in onSendMessageAsyncComplete, which
				// reports to the general listener.
				lgCoreAPI.sendMessage(messageData, lgChannelAPIListener);
    		}
			catch (Exception e)
			{
				// Malformed JSON, or a null argument that reaches equals or split, ends up here.
				// It is reported as a general failure with the exception's message, and nothing is
				// sent.
				e.printStackTrace();
				if(mOnPostGeneralExecuteListener != null)
				{
					mOnPostGeneralExecuteListener.onFail(Constants.RESULT_STATE_GENERAL_FAIL_CODE, "sendMsg fail, msg:" + e.getMessage());
				}
			}
    			
    	}
    }
  
    
    public void neloLog(int logLevel, String logMessage, String errorType,String errorCode, String reason)
    {
    	if (Constants.STZ_LINE_DEBUG== 1)Log.i("toz", "sendNeloMessage.");
    	
    	if(isLogin() == false)
    	{
    		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "require login");
    		if(mOnPostGeneralExecuteListener != null)
    		{
    			mOnPostGeneralExecuteListener.onFail(Constants.RESULT_STATE_AUTHENTICATION_FAIL_CODE, Constants.RESULT_STATE_AUTHENTICATION_FAIL_MSG);
    		}
    	}
    	else
    	{
    		// The five arguments are passed to the model in the order they are received, with no
    		// checks.
    		LGNeloModel   oNeloModel  = LGNeloModel.create(  
    		  													logLevel
    											           ,   logMessage
    	            	  							       ,	errorType
    		            		        				   ,	errorCode
    		            	           							   ,	reason
    	            	           						   );
    		
    		lgCoreAPI.sendNeloLogWithLogLevel(oNeloModel);
    		
    		// Success is reported as soon as the model is handed to the SDK; the call gives no
    		// delivery result to wait for.
    		if(mOnPostGeneralExecuteListener != null)
    		{
    			mOnPostGeneralExecuteListener.onSuccess(Constants.RESULT_STATE_GENERAL_SUCCESS_CODE, Constants.RESULT_STATE_GENERAL_SUCCESS_MSG);
    		}
    	}        	 
    }
    
    /**
     * The outcome comes back through lgCoreListener as CMD_LITMUS. Exceptions, including one from
     * a null lgCoreAPI before init, are printed and reach the rooting listener as a failure, -1.
     */
    public void checkRooting()
    {
    	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "checkRootAndCheat.");
    	
    	try
    	{
			lgCoreAPI.detectRootingAndGameCheating();
		}
    	catch (Exception e)
    	{
			e.printStackTrace();
			if(mOnPostCheckRootingExecuteListener != null)
			{
				mOnPostCheckRootingExecuteListener.onFail(Constants.RESULT_STATE_GENERAL_FAIL_CODE, e.toString());
			}
		}
    }
    
	 /**
	  * Copies the LGConfig.properties asset to the linegame folder on external storage only when
	  * that file does not exist yet, so an existing copy is never overwritten. Any IOException,
	  * such as a missing asset, a missing linegame folder or no write permission, is logged in
	  * debug mode and swallowed, so init goes on.
	  */
	 private void setConfigFileToSdcard(){
	        
			 AssetManager am = refActivity.getApplicationContext().getAssets();
			 InputStream input;
			try {
				input = am.open("LGConfig.properties");
				int size = 0;
				// The buffer is sized from input.available(). The loop below copies in chunks of
				// that size until read returns -1, so each pass writes only the size bytes
				// actually read.
				byte[] buffer = new byte[input.available()]; 
				
				FileOutputStream exPrivateFos;
				 String pro = 	Environment.getExternalStorageDirectory().getAbsolutePath()+
						   	  	File.separator+"linegame"+File.separator+"LGConfig.properties";
				 
				 if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "path:"+pro);
				 
				 File dir=new File(pro);
				 
				 // The name dir aside, this is the target file itself; the copy runs only when it
				 // is absent.
				 if (!dir.exists()){
					 if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "--- config file is not exist :" + pro);
					 
					 exPrivateFos= new FileOutputStream(dir);

					 
					 size = input.read(buffer);            
				 while ( size != -1 ) 
				 {
					 exPrivateFos.write(buffer,0,size);
					 size = input.read(buffer); 
				 }
					 exPrivateFos.close();
					 
				 }	 
				 // The input stream is closed whether or not a copy took place. An exception
				 // thrown before this line leaves it open.
				 input.close();
	        } catch (IOException e) {
	        	if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "Fail to copy the file to SDCARD.");
	        }
	 }
	
	
	 /**
	  * Reads the LGCore singleton instead of lgCoreAPI and answers synchronously. The listener
	  * gets the info object on success, or onFail when either the singleton or its info is null.
	  */
	 public void getLineCoreInfo()
	 {
		 if(LGCore.getInstance() != null && LGCore.getInstance().getLGCoreInfo() != null)
		 {
			  if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "getLGCoreInfo phase:" + LGCore.getInstance().getLGCoreInfo().phase());
			  if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "getLGCoreInfo app_id:" + LGCore.getInstance().getLGCoreInfo().appId());
			  if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "getLGCoreInfo countryCode:" + LGCore.getInstance().getLGCoreInfo().countryCode());
			  if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "getLGCoreInfo languageCode:" + LGCore.getInstance().getLGCoreInfo().languageCode());

			  if(mOnPostGetCoreInfoExecuteListener != null)
			  {
				 mOnPostGetCoreInfoExecuteListener.onSuccess(Constants.RESULT_STATE_GET_CORE_INFO_SUCCESS_CODE, Constants.RESULT_STATE_GET_CORE_INFO_SUCCESS_MSG, LGCore.getInstance().getLGCoreInfo());
			  }
		  }
		  else
		  {
			  if(mOnPostGetCoreInfoExecuteListener != null)
			  {
				  mOnPostGetCoreInfoExecuteListener.onFail(Constants.RESULT_STATE_GET_CORE_INFO_FAIL_CODE, Constants.RESULT_STATE_GET_CORE_INFO_FAIL_MSG);
			  }
		  }
	 }
	
	 // Logged in only with a non-empty access token and profile mid
	 private boolean isLogin()
	 {
		 return lgLoginData != null
				 && lgLoginData.accessToken() != null && !lgLoginData.accessToken().equals("")
				 && lgLoginData.profile() != null
				 && lgLoginData.profile().mid != null && !lgLoginData.profile().mid.equals("");
	 }
    
    /*///<<<< [ LISTENERS ] >>>>*/
	
    private LGCoreListener lgCoreListener = new LGCoreListener()
	{
		// Only a success status is handled here; any other status is only logged. Login failures
		// arrive through onGameRestart and onGameExit instead.
		@Override
		public void onGameStart(int command, int status, LGLoginData data)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "onGameStart is called. command:" + command + ", status:" + status);
			

			if(LGCoreStatus.STAT_SUCCESS.getCode() == status)
			{
				if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "Get login data. data:" + data);
				if (data != null)
				{
					if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "mid:" + data.profile().mid);
					if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "verifyToken:" + (data.verifyToken() != null ? "(present)" : "null"));
					if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "appInfo:" + data.appInfo().toString());
					
					//Set NPush Token
					LGPushRegisterModel model = LGPushRegisterModel.create(LGNpush.getNPushDeviceId());  
					// Registers the push device id with the SDK as soon as login data arrives,
					// before tracking starts.
					lgCoreAPI.setClientInfoToPush(model);
					
					// Create GrowthyManager instance with LINE Login type
					mGrowthyManager = GrowthyManager.getInstance(refActivity.getApplicationContext(), data.profile().mid, GrowthyManager.LoginType.LINE_LOGIN);
					if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "mGrowthyManager user tracking created");
					
					if(mGrowthyManager != null)
					{
						mGrowthyManager.start();
						isGrowthyRunning = true;
						if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "mGrowthyManager start");
					}
				}
				
				// Stored even when data is null; isLogin then stays false, yet onLogIn still fires
				// with null. It is set before the listener runs, so a listener that calls
				// getMyProfile straight away passes the login check.
				lgLoginData = data;
				
				if(mOnPostLoginExecuteListener != null)
				{
					mOnPostLoginExecuteListener.onLogIn(Constants.RESULT_STATE_LOGIN_SUCCESS_CODE, Constants.RESULT_STATE_LOGIN_SUCCESS_MSG, data);
				}
			}
		}
		
		// Acts only on CMD_LITMUS with a non-empty error; a null error or "{}" leads to no call.
		// Nowhere in this class is the rooting listener's success method called.
		@Override
		public void onGamePause(int command, int status, JSONObject error, JSONObject result)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "onGamePause is called. command:" + command + ", status:" + status);
			if(command == LGCoreCommand.CMD_LITMUS.getCode())
			{
				if(error != null && error.toString().equals("{}") == false)
				{
					if(mOnPostCheckRootingExecuteListener != null)
					{
						mOnPostCheckRootingExecuteListener.onFail(status, error.toString());
					}
				}
			}
		}
		
		// Only logs; no listener receives this callback.
		@Override
		public void onGameResume(int command, int status, JSONObject error, JSONObject result)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "onGameResume is called. command:" + command + ", status:" + status);
		}
		
		// Routes by command. CMD_LOGIN goes to onLogInFail and CMD_LITMUS goes to the rooting
		// onFail, each with the status and the error text. Any other command is only logged.
		@Override
		public void onGameRestart(int command, int status, JSONObject error, JSONObject result)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "onGameRestart is called. command:" + command + ", status:" + status + ", error:" + error.toString());
			if(command == LGCoreCommand.CMD_LOGIN.getCode())
			{
				if(mOnPostLoginExecuteListener != null)
				{
					mOnPostLoginExecuteListener.onLogInFail(status, error.toString());
				}
			}
			else if(command == LGCoreCommand.CMD_LITMUS.getCode())
			{
				if(mOnPostCheckRootingExecuteListener != null)
				{
					mOnPostCheckRootingExecuteListener.onFail(status, error.toString());
				}
			}
		}
		
		// Uses the same routing as onGameRestart: login and rooting failures go to their
		// listeners, and other commands are ignored.
		@Override
		public void onGameExit(int command, int status, JSONObject error, JSONObject result)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "onGameExit is called. command:" + command + ", status:" + status);
			if(command == LGCoreCommand.CMD_LOGIN.getCode())
			{
				if(mOnPostLoginExecuteListener != null)
				{
					mOnPostLoginExecuteListener.onLogInFail(status, error.toString());
				}
			}
			else if(command == LGCoreCommand.CMD_LITMUS.getCode())
			{
				if(mOnPostCheckRootingExecuteListener != null)
				{
					mOnPostCheckRootingExecuteListener.onFail(status, error.toString());
				}
			}
		}
		
		// Handles only CMD_BILLING. A null or "{}" error counts as success and passes the fixed
		// code 210 with the result JSON; otherwise the SDK status and error text go to onFail.
		@Override
		public void onInAppBillingResult(int command, int status, JSONObject error, JSONObject result)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "onInAppBillingResult is called. command:" + command);
			if(command == LGCoreCommand.CMD_BILLING.getCode())
			{
				if(mOnPostPurchaseExecuteListener != null)
				{
					if(error == null || error.toString().equals("{}"))
					{
						mOnPostPurchaseExecuteListener.onSuccess(210, "purchase success", result);
					}
					else
					{
						mOnPostPurchaseExecuteListener.onFail(status, error.toString());
					}
				}
			}
		}
		
		// Only logs the command.
		@Override
		public void onNoticeResult(int command, int status, JSONObject error, JSONObject result)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "onNoticeResult is called. command:" + command);
		}
	};
	
	/**
	 * Forwards channel results with the SDK's status unchanged. The profile and friends listeners
	 * always get onSuccess, whatever the status; only the message-send result is split on
	 * STAT_SUCCESS.
	 */
	private LGChannelAPIListener lgChannelAPIListener = new LGChannelAPIListener()
	{
		@Override
		public void onGetMyProfileAsyncComplete(int status, String statusMessage, Profile profile)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "status:" + status + ", statusMessage:" + statusMessage);
			
			if(mOnPostGetMyProfileExecuteListener != null)
			{
				mOnPostGetMyProfileExecuteListener.onSuccess(status, statusMessage, profile);
			}
		}
		
		@Override
		public void onGetMyFriendsAsyncComplete(int status, String statusMessage, Users users)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "status:" + status + ", statusMessage:" + statusMessage);
			// users.toString() runs only in debug mode, so a null users list causes a problem only
			// when logging is on.
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "friendsList:" + users.toString());
			
			if(mOnPostGetMyFriendsExecuteListener != null)
			{
				mOnPostGetMyFriendsExecuteListener.onSuccess(status, statusMessage, users);
			}
		}
		
		@Override
		public void onGetMyGameFriendsAsyncComplete(int status, String statusMessage, Users users)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "status:" + status + ", statusMessage:" + statusMessage);
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "friendsList:" + users.toString());
			
			if(mOnPostGetMyGameFriendsExecuteListener != null)
			{
				mOnPostGetMyGameFriendsExecuteListener.onSuccess(status, statusMessage, users);
			}
		}

		@Override
		public void onSendMessageAsyncComplete(int status, String statusMessage)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "status:" + status + ", statusMessage:" + statusMessage);
			
		    // Success is reported with the general success code, and failure with the SDK's own
		    // status and message, so the general listener can receive either kind of code.
		    if(LGCoreStatus.STAT_SUCCESS.getCode() == status)
		    {
		    	if(mOnPostGeneralExecuteListener != null)
				{
					mOnPostGeneralExecuteListener.onSuccess(Constants.RESULT_STATE_GENERAL_SUCCESS_CODE, Constants.RESULT_STATE_GENERAL_SUCCESS_MSG);
				}
		    }
		    else
		    {
		    	if(mOnPostGeneralExecuteListener != null)
				{
					mOnPostGeneralExecuteListener.onFail(status, statusMessage);
				}
		    }
		}
	};
	
	/**
	 * Splits a comma list, for example "p1,p2" becomes [p1, p2], and returns the SDK's answer
	 * synchronously. Requires init.
	 */
	public List<LGProductInfoModel> requestProductRequest(String productIds)
	{
		ArrayList<String> productsList = new ArrayList<String>(Arrays.asList(productIds.split(",")));
		
		return lgCoreAPI.getProductsInfo(productsList);
	}
	
	/**
	 * Meant to be called from onActivityResult. Only the purchase request code is forwarded;
	 * anything else is ignored. The purchase outcome then arrives in onInAppBillingResult.
	 */
	public void sendBillingResult(int requestCode, int resultCode, Intent data)
    {
		
		if (requestCode == GoogleConfig.requestCodePurchase)
		{
			if(lgCoreAPI == null)
			{
				Log.e("toz", "onActivityResult. Do nothing! lgCoreAPI is empty.");
			}
			else
			{
				lgCoreAPI.sendBillingResult(requestCode, resultCode, data);
			}
		}
    }
	
	/**
	 * Starts a purchase whose result comes through sendBillingResult and then
	 * onInAppBillingResult. lgCoreAPI must already exist.
	 */
	public void purchase(String pid, String pname, String price, String currency, String categoryId, String seq, String partnerSeq, String developerPayload, int extra1, int needCheckingPurchase)
	{
		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "[purchase] start");
		
		boolean isConsumable;
		// Any value of 1 or more marks the item consumable; for example 1 or 5 gives true, while 0
		// or -2 gives false.
		if (needCheckingPurchase >= 1)
		{
			isConsumable = true;
		}
		else
		{
			isConsumable = false;
		}
		// LGTxid.get() supplies the transaction id; the arguments from pid to developerPayload
		// follow in the model's order.
		LGInAppBillingModel model = LGInAppBillingModel.create(LGTxid.get(), pid, price, currency, categoryId, partnerSeq, developerPayload, isConsumable);
		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "doInAppPurchase will start");
		lgCoreAPI.doInAppPurchase(model);
	}
	
	public void showBoardWithTermId(String category, String termId, String title)
    {        
       LGLanBoardModel boardModel=LGLanBoardModel.create(category, termId, title);
        
        // Requires init. The debug log after the call runs only when the call returns without
        // throwing.
        lgCoreAPI.showBoardWithTermId(boardModel);
        if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "showBoardWithTermId call success, category=" + category + ", termId=" + termId + ",title=" + title);
    }
	
	
	public void showNotice()
	{
		// The current connectivity state is read at call time and passed to the SDK along with the
		// request.
		lgCoreAPI.showNotice( LGNetworkUtil.isNetworkConnected() );
		if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "showNotice call success" );
	}
	
	/**
	 * Every tracking and flush method below checks mGrowthyManager first, so calls made before a
	 * successful init are dropped silently. Between init and login they go to the user-less
	 * manager from init.
	 */
	public void trackSequentialEvent(String seqName, String seqValue)
	{
		if (mGrowthyManager != null)
		{
			mGrowthyManager.trackSequentialEvent(seqName, seqValue);
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "trackSequentialEvent sent success, seqName=" + seqName + ", seqValue=" + seqValue);
		}
	}
	
	/**
	 * force is passed through unchanged, and the debug log shows it as isUpdate.
	 */
	public void growthySendProfileEvent(String json, boolean force)
	{
		if (mGrowthyManager != null)
		{
			mGrowthyManager.sendProfile(json, force);
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "growthySendProfileEvent sent success, json=" + json + ", isUpdate=" + force);
		}
	}
	
	public void trackPresentSentEvent(String toUserId, String content, String tag)
	{
		if (mGrowthyManager != null)
		{
			mGrowthyManager.trackPresentSentEvent(toUserId, content, tag);
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "trackPresentSentEvent sent success, toUserId=" + toUserId + ", content=" + content + ", tag=" + tag);
		}
	}
	
	public void trackPresentReceivedEventFromUser(String fromUserId, String content, String tag)
	{
		if (mGrowthyManager != null)
		{
			mGrowthyManager.trackPresentReceivedEventFromUser(fromUserId, content, tag);
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "trackPresentReceivedEventFromUser sent success, fromUserId=" + fromUserId + ", content=" + content + ", tag=" + tag);
		}
	}
	
	public void trackPresentReceivedEventFromAdmin(String content, String tag)
	{
		if (mGrowthyManager != null)
		{
			mGrowthyManager.trackPresentReceivedEventFromAdmin(content, tag);
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "trackPresentReceivedEventFromAdmin sent success, content=" + content + ", tag=" + tag);
		}
	}

	public void trackCustomEvent(String event, String json)
	{
		if (mGrowthyManager != null)
		{
			mGrowthyManager.trackCustomEvent(event, json);
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "trackCustomEvent sent success, evenetName=" + event + ", json=" + json);
		}
	}
	
	/**
	 * Each flush method hands the call straight to the current manager instance; nothing is
	 * buffered in this class.
	 */
	public void flushPresentSentEvents()
	{
		if (mGrowthyManager != null)
		{
			mGrowthyManager.flushPresentSentEvents();
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "flushPresentSentEvent flush success");
		}
	}
	
	public void flushPresentReceivedEvents()
	{
		if (mGrowthyManager != null)
		{
			mGrowthyManager.flushPresentReceivedEvents();
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "flushPresentReceivedEvents flush success");
		}
	}
	
	public void flushSequentialEvents()
	{
		if (mGrowthyManager != null)
		{
			mGrowthyManager.flushSequentialEvents();
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "flushSequentialEvents flush success");
		}
	}
	
	public void flushCustomEvents()
	{
		if (mGrowthyManager != null)
		{
			mGrowthyManager.flushCustomEvents();
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "flushCustomEvents flush success");
		}
	}
	
	/**
	 * Unlike the other flush methods, this one logs before the call, so the log line appears even
	 * if the flush throws.
	 */
	public void flushAllEvents()
	{
		if (mGrowthyManager != null)
		{
			if (Constants.STZ_LINE_DEBUG == 1)Log.i("toz", "flushAllEvents flush success");
			mGrowthyManager.flushAllEvents();
		}
	}
}
