/*
 * Wraps a LitmusLine security engine to gate game commands on device checks, and reports every
 * outcome through LGLitmusListener.onResultFromLitmus. checkLitmus first makes sure the engine is
 * initialized, falling back to a blocking pattern download. It then runs the integrity and
 * BlueStacks checks, and only when both pass goes on to the root check. The cheat-app scan follows
 * for rooted devices after user consent, or directly for billing. Detections that need the user
 * appear as non-cancelable dialogs on the UI thread, and the listener hears the final status from
 * the button handlers, while a clean result also starts a background pattern update.
 */
package com.linecorp.lgcore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.linecorp.game.commons.android.Log;
import com.linecorp.lgcore.enums.LGCoreCommand;
import com.linecorp.lgcore.enums.LGCoreErrorCode;
import com.linecorp.lgcore.enums.LGLitmusStatus;
import com.linecorp.lgcore.enums.LGNeloDebugLevel;
import com.linecorp.lgcore.listener.LGLitmusListener;
import com.linecorp.lgcore.util.LGNetworkUtil;
import com.linecorp.lgcore.util.LGResourceUtil;
import com.linecorp.mobilesec.litmus.IntegrityCheckError;
import com.linecorp.mobilesec.litmus.LitmusLine;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.annotation.Nullable;

public class LGLitmus {

	private final static String TAG = "LGLitmus";
	@Nullable
	private AlertDialog alertDialog;
	/**
	 * Becomes true once init or a forced pattern update succeeds; after that initialize() skips
	 * all engine work, so repeated checkLitmus calls do not re-initialize.
	 */
	private boolean isInitialized = false;
	
	// set once the first clean root/cheat check has passed
	private boolean isFirstInitAndCheckDone = false;
    /**
     * One engine instance shared by every check and by the background update task.
     */
    private LitmusLine litmus = new LitmusLine();
	private LGLitmusListener lgLitmusListener;
	
	public LGLitmus(LGLitmusListener lgLitmusListener) {
		this.lgLitmusListener = lgLitmusListener;
		isInitialized = false;
	}

	/**
	 * Initializes Litmus. If init does not return 2 (newest pattern),
	 * a synchronous pattern update is forced; a result of 2 (newest pattern)
	 * or 1 (pattern updated) counts as success.
	 *
	 * @return true : litmus init success
	 *         false : litmus init fail.
	 */
	public boolean initialize() {
		Log.d(TAG, "is called. isInitialized:"+isInitialized);		
		if (!isInitialized) {
			// Stays 0 if LitmusInit throws, which sends control to the forced-update branch below
			// rather than treating the exception as final.
			int initLitmusResult = 0;
			try {
				Log.d(TAG, "LGResourceUtil.getContext():"+LGResourceUtil.getContext()+", LGResourceUtil.getActivity():"+LGResourceUtil.getActivity());
				initLitmusResult = litmus.LitmusInit(LGResourceUtil.getContext());
			} catch(Exception e) {
				Log.e(TAG, "Litmus init fail." + e.toString());
			}
			Log.i(TAG, "Litmus ver:"+litmus.getVersion()+", initLitmusResult:"+initLitmusResult);
			// Only 2 counts as a ready engine here; log options and the app version are applied
			// only after a successful start, so later checks run with them set.
			if (initLitmusResult == 2) {
			    litmus.setLogOpt(LGCoreConstants.LITMUS_LOG_OPTION);
			    litmus.setFuncLogOpt(LGCoreConstants.LITMUS_FUNCTION_LOG_OPTION);
			    litmus.setGameVersion(LGResourceUtil.getAppVersion());
			    Log.i(TAG, "Litmus init success.");
				isInitialized = true;
			} else {
					Log.d(TAG, "Litmus initLitmusResult:"+initLitmusResult);
					Log.d(TAG, "Litmus force pattern update. - Start!!!");
					// Blocks this thread until the update task finishes. Example: no network gives
					// -1 and init fails; LitmusUpdate returning 1 marks the engine initialized; an
					// exception inside the task yields 0, also a failure.
					int updatePatternResult = asyncUpdateLitmus(true);
					Log.d(TAG, "Litmus force pattern update. - End!!! updatePatternResult:"+updatePatternResult);
					if (updatePatternResult == 2 || updatePatternResult == 1) {
					    litmus.setLogOpt(LGCoreConstants.LITMUS_LOG_OPTION);
					    litmus.setFuncLogOpt(LGCoreConstants.LITMUS_FUNCTION_LOG_OPTION);
					    litmus.setGameVersion(LGResourceUtil.getAppVersion());
					    Log.i(TAG, "Litmus pattern update(instead of init.) success.");
					    isInitialized = true;
					} else {
					    Log.d(TAG, "pattern update fail in initialization phase. updatePatternResult:"+updatePatternResult);
					    isInitialized = false;
					}
			}
		} else {
		    Log.d(TAG, "Already initialized.");
		}
		return isInitialized;	
	}

	/*
	 * Re-tries initialization, then runs the integrity, BlueStacks and
	 * root/cheat checks. Results are reported to the listener.
	 */
	public void checkLitmus(LGCoreCommand command) {
		Log.d(TAG, "is called. isInitialized:"+isInitialized);
		// re-try initialize.
		if (!initialize()) {
		    Log.d(TAG, "re-init fail again. - Do exit[0] -");
			lgLitmusListener.onResultFromLitmus(command, LGLitmusStatus.LITMUS_INITIALIZATION_FAIL);
		} else {
	        Log.i(TAG, "Litmus ver:"+litmus.getVersion()+", command:"+command.getCode());

			// Both checks always run, and each reports its own detection to the listener, so a
			// modified app on BlueStacks produces two listener calls before returning.
			boolean resultIntegrity = checkIntegrity(command);
			Log.i(TAG, "Litmus resultIntegrity:"+resultIntegrity);

			boolean resultBlueStack = checkBlueStack(command);
			Log.i(TAG, "Litmus resultBlueStack:"+resultBlueStack);
			
			// Root and cheat checks are reached only when neither earlier check failed.
			if (resultIntegrity && resultBlueStack) {
				Log.d(TAG, "Do root/cheat check.");
				checkRootAndCheat(command);
			} 
			
			Log.d(TAG, "is ended.");
		}
	}
	
	private boolean checkBlueStack(LGCoreCommand command) {
		Log.d(TAG, "is called. isInitialized:"+isInitialized);
		boolean isNotOnBlueStacks;
		// The engine returns true when BlueStacks is detected; the method returns the inverse, so
		// true means the check passed.
		boolean res = litmus.CheckBlueStacks();
		if (res) {
			Log.d(TAG, "Tha app is installed on BlueStacks.");
			Log.d(TAG, "- Do exit[2] -");
			lgLitmusListener.onResultFromLitmus(command, LGLitmusStatus.DETECTED_BLUESTACKS);
			isNotOnBlueStacks = false;
		} else {
			Log.d(TAG, "The app is not installed on BlueStacks.");
			isNotOnBlueStacks = true;
		}
		return isNotOnBlueStacks;
	}
	

	private boolean checkIntegrity(LGCoreCommand command) {
		boolean isIntegrityOk = true;
		Log.d(TAG, "is called. isInitialized:"+isInitialized);
		try {
			// Results 0 (internal engine error) and 1 (unmodified) both pass; a detected
			// modification arrives as IntegrityCheckError rather than as a return value.
			int res = litmus.CheckIntegrity();
			if(res == 0 ){
				Log.e(TAG, "Internal Error occurred. But, do check rooting, cheating.");
				return isIntegrityOk;
			} else if(res == 1) {
				Log.d(TAG, "The app is not modified");
				return isIntegrityOk;
			} 
		} catch (IntegrityCheckError e) {
			Log.e(TAG, "Detects the modified application.", e);
			Log.d(TAG, "- Do exit[1] -");
			lgLitmusListener.onResultFromLitmus(command, LGLitmusStatus.DETECTED_APP_MODIFICATION);
			isIntegrityOk = false;
			return isIntegrityOk;
		}
		Log.d(TAG, "is ended.");
		// Any other return value ends here: false is returned without a listener call, so
		// checkLitmus skips the root/cheat step and reports nothing further.
		return false;
	}
	
	private void checkRootAndCheat(LGCoreCommand command) {
		Log.d(TAG, "checkRootAndCheat is called");
		try {
			// A rooted device reports DETECTED_ROOTING and then waits for the consent dialog;
			// billing commands skip the dialog and go straight to the cheat scan. Example: a
			// rooted login gives DETECTED_ROOTING, then AGREE_GETTING_DATA, then CLEAR or, after
			// the alert button, DETECTED_CHEATING.
			if(litmus.CheckRoot()) {
				if (command != LGCoreCommand.CMD_BILLING) {
					Log.d(TAG, "Rooting : detect!!! Show dialog to get the agreement from the user.");
					lgLitmusListener.onResultFromLitmus(command, LGLitmusStatus.DETECTED_ROOTING);
					Log.d(TAG, "Show Dialog!");
					showAcceptionGettingLog(command, get("litmus.agree.message"));
				} else {
					Log.d(TAG, "Skip Dialog(Billing) and then check cheat");
					checkCheat(command);
				}
			} else {
				// The first clean pass sets the flag, which makes the next block true in the same
				// call, so a background pattern update starts on every clean check, including the
				// first.
				if(isFirstInitAndCheckDone == false) {
					Log.i(TAG, "Your device is clean to login[First][after rooting check]");
					isFirstInitAndCheckDone = true;
					Log.d(TAG, "isFirstInitAndCheckDone :"+isFirstInitAndCheckDone);
				}
				
				if(isFirstInitAndCheckDone == true) {
					Log.i(TAG, "Your device is clear![after rooting check]");
					Log.d(TAG, "Do pattern auto-update start!!!");
					asyncUpdateLitmus(false);
					Log.d(TAG, "Do pattern auto-update end!!!");
				}
				Log.d(TAG, "send message! command: "+command.getCode()+", isInitialized:"+isInitialized+", isFirstInitAndCheckDone:"+isFirstInitAndCheckDone);
				lgLitmusListener.onResultFromLitmus(command, LGLitmusStatus.CLEAR);
			}
		} catch(Exception e) {
			Log.d(TAG, "litmus was null. e:"+e.toString());
            lgLitmusListener.onResultFromLitmus(command, LGLitmusStatus.LITMUS_INITIALIZATION_FAIL);
		}
		Log.d(TAG, "checkRootAndCheat is ended.");
	}
	
	/**
	 * Resolves a string resource id by name in the app package; the message is loaded only for
	 * logging, so an unknown name (id 0) makes getString throw Resources.NotFoundException here
	 * rather than later.
	 */
	public int get(String name){
		Log.i(TAG, "=====================["+LGResourceUtil.getContext().getPackageName()+"]=====================");
		int id=LGResourceUtil.getContext().getResources().getIdentifier(name, "string", LGResourceUtil.getContext().getPackageName());
		String msg = LGResourceUtil.getContext().getString(id);
		
		Log.i(TAG, "=====================["+id+"]=====================");
		Log.i(TAG, "=====================["+msg+"]=====================");
		
		return id;
	}
	
	/**
	 * Builds a text report from three list entries of the cheat result; missing or empty lists are
	 * skipped and each entry becomes one CRLF-terminated line, e.g. two package names yield two "-
	 * packageName : x." lines.
	 */
	private String printLogCheatResult(Bundle result){
		Log.d(TAG, "Cheating : detect!!!");
		StringBuffer sb = new StringBuffer();
		ArrayList<String> rstAppName = (ArrayList<String>)result.get("AppName");
		if(rstAppName != null && rstAppName.size() > 0){
			for(String appName:rstAppName){
				Log.d(TAG, "CHECK_GAMECHEAT appName:"+appName);
				sb.append("- appName : " + appName + ".").append("\r\n");
			}
		}

		ArrayList<String> rstPackageName = (ArrayList<String>)result.get("packageName");
		if(rstPackageName != null && rstPackageName.size() > 0){
			for(String packageName:rstPackageName){
				Log.d(TAG, "CHECK_GAMECHEAT packageName:"+packageName);
				sb.append("- packageName : " + packageName + ".").append("\r\n");
			}
		}
		
		ArrayList<String> rstMD5 = (ArrayList<String>)result.get("MD5");
		if(rstMD5 != null && rstMD5.size() > 0){
			for(String md5:rstMD5){
				Log.d(TAG, "CHECK_GAMECHEAT md5:"+md5);
				sb.append("- md5 : " + md5 + ".").append("\r\n");
			}
		}

		return sb.toString();
	}
	
	private void checkCheat(LGCoreCommand command) {
		Log.d(TAG, "is called");
		// A non-null bundle means cheat apps were found: the report goes to Nelo at ERROR level
		// with the Litmus error code, and DETECTED_CHEATING is sent only when the user confirms
		// the alert.
		Bundle result = litmus.CheckGameCheat();
		if (result != null) {
			String retMessage = printLogCheatResult(result);
		    LGNelo.sendNeloLogWithLogLevel(LGNeloDebugLevel.ERROR.getCode(), String.valueOf(LGCoreErrorCode.LGCORE_ERROR_LITMUS.getCode()), retMessage, "checkCheat", "Litmus");
	        alertAndExit(command, get("litmus.detected.cheating"));
		} else {	
			// Mirrors the clean-root branch of checkRootAndCheat: mark the first pass, start a
			// background update and report CLEAR.
			if(isFirstInitAndCheckDone == false) {
				Log.d(TAG, "Your device is clean to login[First][after cheating check]");
				isFirstInitAndCheckDone = true;
				Log.d(TAG, "isFirstInitAndCheckDone :"+isFirstInitAndCheckDone);
			}
			
			if(isFirstInitAndCheckDone == true) {
				Log.d(TAG, "Your device is clear![after cheating check]");
				Log.d(TAG, "Do pattern auto-update start!!!");
				asyncUpdateLitmus(false);
				Log.d(TAG, "Do pattern auto-update end!!!");
			}
			Log.d(TAG, "send message! command: "+command.getCode()+", isInitialized:"+isInitialized+", isFirstInitAndCheckDone:"+isFirstInitAndCheckDone);
			lgLitmusListener.onResultFromLitmus(command, LGLitmusStatus.CLEAR);
		}
		Log.d(TAG, "is ended");
	}
	
    // Returns the pattern update result for a sync request, otherwise -1.
	private int asyncUpdateLitmus(boolean syncRequest) {
		Log.d(TAG, "asyncUpdateLitmus is called.");
		int ret = -1;
		if (LGNetworkUtil.isNetworkConnected()){
			if (syncRequest) {
				try {
					ret = new LitmusUpdateClass().execute().get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
				
				Log.d(TAG, "isn't initialized. Check pattern update ret:"+ret);
				
			} else {
				new LitmusUpdateClass().execute();
				Log.d(TAG, "already initialized. Just do pattern update. ret:"+ret);
			}
			
		} else {
			Log.d(TAG, "asyncUpdateLitmus - NETWORK is not avaliable.");
		}
		Log.d(TAG, "asyncUpdateLitmus is ended.");
		return ret;
	}
	
    /**
     * Runs LitmusUpdate off the calling thread; an exception yields 0, and onPostExecute only
     * logs, so the sync path reads the value through get().
     */
    private class LitmusUpdateClass extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
        	int result = 0;
            try {
                result = litmus.LitmusUpdate(LGResourceUtil.getContext());
                Log.i(TAG, "[asyncUpdateLitmus] LitmusUpdate[0] return: " + result);
            } catch (Exception e) {
                Log.e(TAG, "[asyncUpdateLitmus]" + e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.i(TAG, "[asyncUpdateLitmus] LitmusUpdate[1] return: " + result);
        }
    }

    private void alertAndExit(final LGCoreCommand inputCommand, final int cheatingMsg) {
    	Log.d(TAG, "alertAndExit start");
		// Dialogs are built on the UI thread, so this method may return before the dialog appears
		// and before any listener call.
		LGResourceUtil.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	alertDialog = new AlertDialog.Builder(LGResourceUtil.getActivity())
                .setTitle("Notification").setMessage(LGResourceUtil.getActivity().getString(cheatingMsg))
                .setCancelable(false).setPositiveButton(
                		get("litmus.confirm"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    	Log.d(TAG, "AlertAndExit executed. ");
                    	Log.d(TAG, "Cheating app is detected. inputCommand:" + inputCommand.getCode());
    					lgLitmusListener.onResultFromLitmus(inputCommand, LGLitmusStatus.DETECTED_CHEATING);
                    }
                }).create();
             // FLAG_NOT_TOUCH_MODAL with itself as mask lets touches outside the dialog reach
             // windows behind it, even though the dialog cannot be cancelled.
             alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                     WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
             alertDialog.show();
             Log.d(TAG, "alertAndExit end");
            }
        });
	}
	
	
	/**
	 * Asks a rooted user for consent. Agree reports AGREE_GETTING_DATA and then runs checkCheat
	 * inside the click handler, on the UI thread; refuse reports DISAGREE_GETTING_DATA and ends
	 * the check with no cheat scan.
	 */
	public void showAcceptionGettingLog(final LGCoreCommand inputCommand, final int rootingMsg){	
		Log.d(TAG, "showAcceptionGettingLog start");
		LGResourceUtil.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(LGResourceUtil.getActivity());
				alertDialog_builder
											.setMessage(rootingMsg)
											.setTitle("Rooting Notification")
											.setCancelable(false)
											.setPositiveButton(get("litmus.agree.permit"),new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {
													Log.d(TAG, "Accepts user agreement! inputCommand:" + inputCommand.getCode());
													lgLitmusListener.onResultFromLitmus(inputCommand, LGLitmusStatus.AGREE_GETTING_DATA);
													Log.d(TAG, "Check Cheating program!");
													checkCheat(inputCommand);
													return;
												}
											})
											.setNegativeButton(get("litmus.agree.refuse"), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													Log.d(TAG, "Could not accept user agreement! Ready to start force close. inputCommand:"+inputCommand.getCode());
													dialog.dismiss();
													lgLitmusListener.onResultFromLitmus(inputCommand, LGLitmusStatus.DISAGREE_GETTING_DATA);
												}
											});
				alertDialog = alertDialog_builder.create();
				
				alertDialog.show();
				Log.d(TAG, "showAcceptionGettingLog end");
			}
		});
    }
    
    /**
     * Null or empty ids are ignored; otherwise the id is passed to the engine together with the
     * app context.
     */
    public void setUserId(String userId){
    	if(TextUtils.isEmpty(userId)) {
    		Log.d(TAG, "input value is empty.");
    	} else {
    		Log.d(TAG, "setUserId:"+userId);
    		litmus.setGameUserID(LGResourceUtil.getContext(), userId);
    	}
    }
	
}
