/*
 * Prepares expansion files for the app and reports the outcome to whoever started this activity.
 * onCreate copies intent extras into the static Constants fields and loads a JSON config, from a
 * URL or the bundled asset. onExpansionStart then picks the main and patch entries for the chosen
 * language and checks whether those files are already on the device. If they are missing, it
 * starts the downloader service and shows its progress UI; the service reports back through the
 * IDownloaderClient callbacks. Once the files are present, validateXAPKZipFiles checks them in the
 * background, unzips them into the storage path and writes a version stamp. Every exit path calls
 * setResult with a code and the static resultState and resultStateMsg, notifies the static
 * listener and finishes.
 */
package com.caltabex.mobile.expansion.downloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.Constants;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.downloader.impl.DownloadsDB;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IDownloaderClient lets the downloader service send its state changes to
 * onDownloadStateChanged and its byte counts to onDownloadProgress once the stub is connected in
 * onStart.
 */
public class StzExpansionActivity extends Activity implements IDownloaderClient {
	private static final String LOG_TAG = "toz";
	// Public Extra 
	// License Public Key
	public static final String GOOGLE_LICENSE_PUBLIC_KEY_EXTRA = "StzExpansionGoogleLicensePublicKeyExtra";
	// Version Info URL
	public static final String EXPANSION_VERSION_URL_EXTRA = "StzExpansionVersionUrlExtra";
	// Version Info File
	public static final String EXPANSION_VERSION_FILE = "stz_version.json";
	
	// Override StoragePath
	public static final String EXPANSION_STORAGE_PATH_EXTRA = "StzExpansionStoragePathExtra";

	// Override StorageMode
	public static final String EXPANSION_STORAGE_MODE_EXTRA = "StzExpansionStorageModeExtra";
	
	// On Post Execute Listioner
	public static final String POST_EXECUTE_LISTENER_EXTRA = "StzExpansionOnPostExecuteListenerExtra";
	
	// Download Language 
	public static final String EXPANSION_DOWNLOAD_LANGUAGE_EXTRA = "StzExpansionDownloadLanguageExtra";
	
	// TESTING 
	public static final String EXPANSION_USE_LOCAL_VERSION_EXTRA = "StzExpansionUseLocalVersionExtra";
	
	// DEBUG PRINT
	public static final String EXPANSION_DEBUG_EXTRA = "StzExpansionDebugExtra";
	
	/**
	 * Result codes passed to setResult. FAIL covers an invalid file, an app version below the
	 * minimum, and pause or resume pressed with no service. OK covers a current stamp, a
	 * successful check, a missing config and a zero main size. CANCEL is used only by
	 * setNotificationState.
	 */
	public final static int STZ_EXPANSION_RESULT_FAIL = 0;
	public final static int STZ_EXPANSION_RESULT_OK = 1;
	public final static int STZ_EXPANSION_RESULT_CANCEL = 2;
	
	/**
	 * Each callback is called next to the matching setResult call and gets the same state code and
	 * message that are put in the result intent.
	 */
	public interface OnPostExpansionExecuteListener {
		public void onExpansionResultFail(int resultState, String msg);
		public void onExpansionResultOK(int resultState, String msg);
		public void onExpansionResultCancel(int resultState, String msg);
	}
	
	/**
	 * FetchVersionTask reports through the static mOnPostFetchVersion field of this type, passing
	 * null when the request fails or the body is not valid JSON.
	 */
	private interface OnPostFetchVersion {
		public void onPostFetchVersion(JSONObject result);
	}
	
	/**
	 * Status code shared by every result intent. setNotificationState sets it to a downloader
	 * state, and this class writes 304, 305, 581 or 599 into it before it reports those outcomes.
	 */
	public static int resultState = 5;
	public static String resultStateMsg = "";
	
	/**
	 * Static reference to the running activity, set in onCreate, so the static
	 * setNotificationState can set a result and finish it without holding an instance.
	 */
	public static OnPostFetchVersion mOnPostFetchVersion = null;
	public static Activity expansion_activity = null;
	
	/**
	 * Static, so it outlives any single activity instance; it is set either through
	 * setOnPostExpansionExecuteListener or from the intent extra in onCreate.
	 */
	private static OnPostExpansionExecuteListener mOnPostExecuteListener = null;
	
	/**
	 * One-shot guard so the check and extraction run only once per instance, even though both the
	 * startup path and STATE_COMPLETED can call validateXAPKZipFiles.
	 */
	private Boolean isCheckValidateXAPKZipFiles = false; 
	
	/**
	 * Replaces any earlier listener; passing null stops the callbacks, and the setResult calls
	 * still happen.
	 */
	public static void setOnPostExpansionExecuteListener(OnPostExpansionExecuteListener listener) {
		mOnPostExecuteListener = listener;
		if (Constants.STZX_DEBUG == 1)
			Log.i(LOG_TAG, "************ [SET] OnPostExpansionExecuteListener init ************");
	}
	
	/**
	 * Runs the GET off the UI thread in doInBackground and parses the body in onPostExecute on the
	 * UI thread, then hands the JSON to mOnPostFetchVersion.
	 */
	private class FetchVersionTask extends AsyncTask<String , Void , HttpResponse>
	{
		@Override
		protected HttpResponse doInBackground(String... params) {
			String url = params[0];
			HttpResponse response = null;
			
			HttpClient httpclient = new DefaultHttpClient();
			// Only a 10 second connect timeout is set here; loadJSONFromUrl sets both connect and
			// socket timeouts of 8 seconds.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000); 
			HttpGet httpget = new HttpGet(params[0]);
			
			// Execute HTTP GET Request
			try 
			{
				response = httpclient.execute(httpget);
				int statusCode = response.getStatusLine().getStatusCode();
				// A non-200 reply is turned into null, so onPostExecute handles it the same way as
				// a network failure.
				if (statusCode != 200) {
					Log.e(LOG_TAG,"[loadJSONFromUrl] Error for URL Status Code " + statusCode);
					response = null;
				}
			} 
			catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.e(LOG_TAG,"[loadJSONFromUrl] ClientProtocolException for URL " + url ,e);
			} 
			catch (IOException e) {
				e.printStackTrace();
				Log.e(LOG_TAG,"[loadJSONFromUrl] IOException for URL " + url ,e);
			} catch (RuntimeException e1) {
				Log.e(LOG_TAG,"[loadJSONFromUrl] RuntimeException for URL " + url ,e1);
			}
			return response;
		}	
		
		@Override
		protected void onPostExecute(HttpResponse response) {
			JSONObject result = null;
			super.onPostExecute(response);
			// With no response the callback still fires, with null, so the listener always hears
			// back once.
			if(response == null) {
				if(mOnPostFetchVersion != null) {
					mOnPostFetchVersion.onPostFetchVersion(null);
				}
				return;
			}
			try {
				// The body is decoded as UTF-8 and rebuilt line by line, with a newline added
				// after each line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				StringBuilder builder = new StringBuilder();
				String line = null;
				try {
					while((line = reader.readLine()) != null) {
						builder.append(line + "\n");
					}
				} catch(IOException e) {
					// A read error is rethrown unchecked; the outer handlers below catch only
					// checked and IllegalStateException types, so this one escapes onPostExecute.
					throw new RuntimeException(e);
				}

				String json = builder.toString();
				try{
					result = new JSONObject(json);
				}catch(JSONException ex){
					ex.printStackTrace();
					result = null;
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch(IOException e) {
				e.printStackTrace();
			}
				
			// Reached after a parse failure too, in which case result is null.
			if(mOnPostFetchVersion != null) {
				mOnPostFetchVersion.onPostFetchVersion(result);
			}
		}
		
	}

	private final static float SMOOTHING_FACTOR = 0.005f;
	/**
	 * Last downloader state shown; setState compares against it so the status text changes only
	 * when the state does.
	 */
	private int mState;
	/**
	 * Tracks whether the pause button currently means resume; it changes only through
	 * setButtonPausedState, which does nothing until the main view exists.
	 */
	private boolean mStatePaused;
	/**
	 * Proxy to the downloader service, null until onServiceConnected; both button handlers end the
	 * activity with FAIL when it is still null.
	 */
	private IDownloaderService mRemoteService;

	/**
	 * Created in initializeDownloadUI; onStart and onStop connect and disconnect it only when it
	 * is non-null, so before the UI exists no service connection is made.
	 */
	private IStub mDownloaderClientStub;
	private TextView mStatusText;
	private TextView mProgressFraction;
	private TextView mProgressPercent;
	private TextView mAverageSpeed;
	private TextView mTimeRemaining;
	private View mDashboard;
	private View mCellMessage;
	private Button mPauseButton;
	private Button mWiFiSettingsButton;
	private ProgressBar mPB;
	
	/**
	 * Expansion entries for the chosen language, filled by onExpansionStart;
	 * expansionFilesDelivered reads it, so it must be set before that call.
	 */
	private JSONArray stz_exps = null;

	private static class XAPKFile {

	}

	private static XAPKFile[] xAPKS = new XAPKFile[0];

	static private boolean IS_COMPLETED = false;

	/**
	 * Calculate the directory size
	 */
	private long dirSize(File dir) {
		// Adds up file lengths recursively, so directories add only their contents; a missing
		// directory gives 0. For example, a.bin of 100 bytes plus sub/b.bin of 50 bytes gives 150.
		long result = 0;
	    if (dir.exists()) {
	        File[] fileList = dir.listFiles();
	        for(int i=0; i<fileList.length; i++) {
	            if(fileList[i].isDirectory()) {
	                result += dirSize(fileList [i]);
	            } else {
	                result += fileList[i].length();
	            }
	        }
	    }
	    return result;
	}

	
	/**
	 * Checks if XAPK download is already complete.
	 * @return {Boolean} is Complete download
	 */
	protected Boolean isAlreadyCompleteDownlaod() {
		// Returns true only when the storage directory exists, the stamp file exists, and the
		// stamp matches one rebuilt from the current config and the directory's current size. Any
		// change to the app version, the file names, versions or sizes, or the extracted bytes
		// therefore triggers a full check.
		PackageManager pm = getPackageManager();
		try 
		{
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			
			// Storage mode 1 means external storage, otherwise the app data directory
			String storagePath = Constants.STZX_EXPANSION_STORAGE_MODE == 1
					? Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.STZX_EXPANSION_STORAGE_PATH
					: pi.applicationInfo.dataDir + Constants.STZX_EXPANSION_STORAGE_PATH;
			
			if(Constants.STZX_DEBUG == 1)
				Log.i(LOG_TAG, "[isAlreadyCompleteDownlaod] resource path : "+ storagePath);
			File resourceFile = new File(storagePath);
			if(!resourceFile.exists()) {
				if(Constants.STZX_DEBUG == 1)
					Log.i(LOG_TAG, "[isAlreadyCompleteDownlaod] resourcePath empty : "+ storagePath);
				return false;
			}
			
			// The stamp always lives in the app's private data directory, whatever the storage
			// mode of the extracted files.
			String versionFilePath = pi.applicationInfo.dataDir + "/" + "version";
			// Must match the string built in doInBackground character for character; a different
			// format there would make every launch look outdated. With live flag 1, versionCode 7
			// and versionName 1.0, the stamp starts "1:7:1.0:", and the directory size is added
			// last, as in "...:4096".
			String currentCompareVerion = Constants.STZX_IS_LIVE + ":"
								+ pi.versionCode + ":"
								+ pi.versionName + ":"
								+ Constants.STZX_EXPANSION_MAIN_FILENAME + ":"
								+ Constants.STZX_EXPANSION_MAIN_VERSION + ":"
								+ Constants.STZX_SIZE_MAIN_EXPANSION + ":"
								+ Constants.STZX_EXPANSION_PATCH_FILENAME + ":"
								+ Constants.STZX_EXPANSION_PATCH_VERSION + ":"
								+ Constants.STZX_SIZE_PATCH_EXPANSION + ":";
	
			File vfile = new File(versionFilePath);
			if (Constants.STZX_DEBUG == 1)
				Log.i(LOG_TAG, "[isAlreadyCompleteDownlaod] versionFilePath = : " + vfile.getAbsolutePath());
			if (!vfile.exists()) {
				if(Constants.STZX_DEBUG == 1)
					Log.i(LOG_TAG, "vfile empty : ");
				return false;
			}
			
			String savedVersion = "";
			try {
				FileInputStream fis = new FileInputStream(versionFilePath);
				// The buffer is sized from available(), and the whole stamp is read into it.
				byte[] buffer = new byte[fis.available()];
				while (fis.read(buffer) > 0);
				fis.close();
				// Any read failure leaves savedVersion empty, and an empty string never equals a
				// built stamp, so the check falls through to the mismatch branch.
				savedVersion = new String(buffer);
			} catch (Exception e) {
			}
			
			String currentVersion = currentCompareVerion + dirSize(resourceFile);
			// On a mismatch this returns false, which makes the caller run the full CRC check and
			// re-extract.
			if(!currentVersion.equals(savedVersion)) {
				Log.i(LOG_TAG, "####### update sv= " + savedVersion + ", uv = " + currentVersion + " ###########");
				resourceFile.delete();
				resourceFile.mkdirs();
				if(Constants.STZX_DEBUG == 1)
					Log.i(LOG_TAG, "vfile required update ");
				return false;
			} 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "Error Package name not found ", e);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	

	/**
	 * First tries the cheap stamp check and reports OK at once when it passes. Otherwise it makes
	 * sure the progress UI exists, then runs an AsyncTask that checks the CRC of every entry of
	 * the main and patch files, extracts them, and reports OK or FAIL with code 581.
	 */
	void validateXAPKZipFiles() {
		// Setting the flag before any work means a second call during the background run is
		// ignored.
		if(!isCheckValidateXAPKZipFiles) {
			isCheckValidateXAPKZipFiles = true;
			
			if(Constants.STZX_DEBUG == 1)
				Log.i(LOG_TAG, "!!!!!!!!! validateXAPKZipFiles start.....");
	
			if(isAlreadyCompleteDownlaod()) {
				if (Constants.STZX_DEBUG == 1)
					Log.i(LOG_TAG, "###### SKIP CEHCK ######");
				// Success
				Intent intent = new Intent();
				intent.putExtra("isSuccess", true);
				intent.putExtra("resultState", resultState);
				intent.putExtra("resultStateMsg", resultStateMsg);
				// setResult has to come before finish for the caller to receive the intent.
				setResult(STZ_EXPANSION_RESULT_OK, intent);
				
				NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				// Clears any leftover download notifications, since nothing is downloading any
				// more.
				manager.cancelAll();
				
				if(mOnPostExecuteListener != null) mOnPostExecuteListener.onExpansionResultOK(resultState, resultStateMsg);
				finish();
				return;
			}
			
	
			// When the files were already delivered, no UI has been built yet; it is built here so
			// verification progress can be shown. The pause button is hidden because there is no
			// download to pause.
			if (!this.isVisibleMainView) {
				initializeDownloadUI();
				
				if(mPauseButton != null)
				mPauseButton.setVisibility(View.GONE);
			}
			
			AsyncTask<Object, DownloadProgressInfo, Boolean> loadTask = new AsyncTask<Object, DownloadProgressInfo, Boolean>() { 
				
				@Override
				protected void onPreExecute() 
				{
					// By this point initializeDownloadUI has run, so the views exist whenever this
					// flag is true.
					if (isVisibleMainView) {
						mDashboard.setVisibility(View.VISIBLE);
						mCellMessage.setVisibility(View.GONE);
						mStatusText.setText(StzExpansionActivity.this.getResources().getIdentifier("text_verifying_download",
								"string", StzExpansionActivity.this.getPackageName()));
					}	
					super.onPreExecute();
				}
				
				private long dirSize(File dir) {
					long result = 0;
				    if (dir.exists()) {
				        File[] fileList = dir.listFiles();
				        for(int i=0; i<fileList.length; i++) {
				            if(fileList[i].isDirectory()) {
				                result += dirSize(fileList [i]);
				            } else {
				                result += fileList[i].length();
				            }
				        }
				    }
				    return result;
				}
				
				// Removes children depth first and then the directory itself; a plain file or a
				// missing path is left untouched.
				void deleteRecursive(File fileOrDirectory) {
				    if (fileOrDirectory.isDirectory()) {
				        String[] fileList = fileOrDirectory.list();
				        
				        for(int i=0;i<fileList.length;i++) {
				        	 File curFile = new File(fileOrDirectory,fileList[i]);
				        	 if (curFile.isDirectory()) deleteRecursive(curFile);
				        	 else curFile.delete();
				        }
				        
				        fileOrDirectory.delete();
				    }
				}
				
				@Override
				protected Boolean doInBackground(Object... params) 
				{
					// checking (main, patch)
					// once the main file is unpacked in this run, the patch is unpacked over it
					boolean extracted = false;
					// Slot 0 is the main file and slot 1 the patch; a slot whose configured file
					// name is empty is skipped entirely.
					for(int i = 0; i < 2; i++) {
						
						String fileName = "";
						long size = 0;
						
						if (i == 0) {
							// main expansion
							if(Constants.STZX_EXPANSION_MAIN_FILENAME.equals("")) continue;
							// The on-device file name is built from the package and the configured
							// version, not from the file field in the config.
							fileName = Helpers.getExpansionAPKFileName(StzExpansionActivity.this, true, Constants.STZX_EXPANSION_MAIN_VERSION);
							size = Constants.STZX_SIZE_MAIN_EXPANSION;
						} else if (i == 1) {
							// patch expansion
							if(Constants.STZX_EXPANSION_PATCH_FILENAME.equals("")) continue;
							fileName = Helpers.getExpansionAPKFileName(StzExpansionActivity.this, false, Constants.STZX_EXPANSION_PATCH_VERSION);
							size = Constants.STZX_SIZE_PATCH_EXPANSION;
						}
						
						if (Constants.STZX_DEBUG == 1)
							Log.i(LOG_TAG, "[validateXAPKZipFiles] filename = " + fileName
									+ ", fileSize = " + size);
							
						// The file must exist with exactly the configured size; one missing or
						// short file fails the whole check.
						if(Helpers.doesFileExist(StzExpansionActivity.this, fileName, size, false) == false) {
							if (Constants.STZX_DEBUG == 1)
								Log.e(LOG_TAG, "[validateXAPKZipFiles] INVALID " + fileName + ", size=" + size);
							return false;
						}
						
						// Full path of the expansion file; an empty path skips both the CRC check
						// and extraction for this slot.
						String saveName = Helpers.generateSaveFileName(StzExpansionActivity.this, fileName);
						if (!saveName.equals("")) {
							ZipResourceFile zrf;
							// One 256 KiB buffer is reused for every entry of this file.
							byte[] buf = new byte[1024 * 256];
							ZipResourceFile.ZipEntryRO[] entries;
							try {
								zrf = new ZipResourceFile(saveName);
								entries = zrf.getAllEntries();
								long totalCompressedLength = 0;
								for (ZipResourceFile.ZipEntryRO entry : entries) {
									totalCompressedLength += entry.mCompressedLength;
								}
								float averageVerifySpeed = 0;
								long totalBytesRemaining = totalCompressedLength;
								long timeRemaining;
								
								for (ZipResourceFile.ZipEntryRO entry : entries) {
									// Entries whose stored CRC is -1 are not read or checked.
									if (-1 != entry.mCRC32) {
										long length = entry.mUncompressedLength;
										CRC32 crc = new CRC32();
										DataInputStream dis = null;
										try {
											dis = new DataInputStream(zrf.getInputStream(entry.mFileName));
			
											// startTime is reset after every chunk, so timePassed
											// measures one chunk rather than the whole entry.
											long startTime = SystemClock.uptimeMillis();
											while (length > 0) {
												// Reads min(remaining, buffer size) each pass; a 600
												// KiB entry is read as 256, 256 and 88 KiB.
												int seek = (int) (length > buf.length ? buf.length : length);
												// readFully throws if the entry ends early; the
												// IOException handler below turns that into a failed
												// check.
												dis.readFully(buf, 0, seek);
												crc.update(buf, 0, seek);
												length -= seek;
												
												long currentTime = SystemClock.uptimeMillis();
												long timePassed = currentTime - startTime;
												if (timePassed >= 0) {
													float currentSpeedSample = (float) seek / (float) timePassed;
													if (0 != averageVerifySpeed) {
														float smoothedSpeed = averageVerifySpeed * (1 - SMOOTHING_FACTOR) + currentSpeedSample * SMOOTHING_FACTOR;
													}
													// a fixed speed is reported
													averageVerifySpeed = 100;
													totalBytesRemaining -= seek;
													timeRemaining = (long) (totalBytesRemaining / averageVerifySpeed);
													if (totalBytesRemaining >= totalCompressedLength) {
														totalBytesRemaining = 1;
													}
													this.publishProgress(new DownloadProgressInfo(totalCompressedLength,
																		totalCompressedLength - totalBytesRemaining,
																		timeRemaining, averageVerifySpeed));
												}
												startTime = currentTime;
												
												// the activity was destroyed before the check finished
												if (mCancelValidation)
													return false;
											}
											// The whole entry has been fed to the CRC, so a single
											// mismatch fails the check.
											if (crc.getValue() != entry.mCRC32) {
												Log.e(LOG_TAG, "CRC does not match for entry: " + entry.mFileName);
												Log.e(LOG_TAG, "In file: " + entry.getZipFileName());
												return false;
											}
										} finally {
											if (null != dis) {
												dis.close();
											}
										}
									}
								}
							}  catch (IOException e) 
							{
								e.printStackTrace();
								return false;
							}
							
							
							PackageManager pm = getPackageManager();
							try 
							{
								// Starts as true after the main file was extracted in this run, so
								// the patch is then unpacked without looking at the stamp again.
								boolean needExtract = extracted;
								PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
								
								// Storage mode 1 means external storage, otherwise the app data directory
								String storagePath = Constants.STZX_EXPANSION_STORAGE_MODE == 1
										? Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.STZX_EXPANSION_STORAGE_PATH
										: pi.applicationInfo.dataDir + Constants.STZX_EXPANSION_STORAGE_PATH;
								
								if(Constants.STZX_DEBUG == 1)
									Log.i(LOG_TAG, "extracting doInBackground resource path : "+ storagePath);
								File resourceFile = new File(storagePath);
								
								
								// A missing target directory is created and forces extraction.
								if(!resourceFile.exists()) {
									if(Constants.STZX_DEBUG == 1)
										Log.i(LOG_TAG, "mkdirs doInBackground resource path : "+ resourceFile.getAbsolutePath());
									resourceFile.mkdirs();
									needExtract = true;
								} 
																
								/**
						        * Compare the saved resource version with the current one;
						        * if they differ, delete all and unpack the resources again
						        */
								String versionFilePath = pi.applicationInfo.dataDir + "/" + "version";
								String savedVersion = "";
								String currentCompareVerion = 
										Constants.STZX_IS_LIVE + ":"
										+ pi.versionCode + ":"
										+ pi.versionName + ":"
										+ Constants.STZX_EXPANSION_MAIN_FILENAME + ":"
										+ Constants.STZX_EXPANSION_MAIN_VERSION + ":"
										+ Constants.STZX_SIZE_MAIN_EXPANSION + ":"
										+ Constants.STZX_EXPANSION_PATCH_FILENAME + ":"
										+ Constants.STZX_EXPANSION_PATCH_VERSION + ":"
										+ Constants.STZX_SIZE_PATCH_EXPANSION + ":";
								
								File vfile = new File(versionFilePath);
								String currentVersion;
								// With a stamp present, the directory is measured before
								// extraction, to match the size recorded after the previous
								// extraction. A mismatch wipes the directory and extracts again.
								if (vfile.exists()) {
									try {
										FileInputStream fis = new FileInputStream(versionFilePath);
										byte[] buffer = new byte[fis.available()];
										while (fis.read(buffer) > 0)
											;
										fis.close();
										savedVersion = new String(buffer);
									} catch (Exception e) {
									}
									
									currentVersion = currentCompareVerion + dirSize(resourceFile);
									
									if(!currentVersion.equals(savedVersion)) {
										if(Constants.STZX_DEBUG == 1)
											Log.i(LOG_TAG, "####### update[1] unpacking resource version, sv = " + savedVersion + ", uv = " + currentVersion + " ###########");
										
										deleteRecursive(resourceFile);
										resourceFile.mkdirs();
										needExtract = true;
									}  else {
										if (Constants.STZX_DEBUG == 1)
											Log.i(LOG_TAG, "####### skip update unpacking resource version, sv = " + savedVersion + ", uv = " + currentVersion + " ###########");
									} 
								} else {
									// With no stamp, the directory is wiped and recreated so the
									// unpack starts from an empty tree.
									deleteRecursive(resourceFile);
									resourceFile.mkdirs();
									needExtract = true;
									currentVersion = currentCompareVerion + dirSize(resourceFile);
								}
		
								if (needExtract) {
									// Unpacks the file that the first entry belongs to, which is
									// the current expansion file; a file with no entries throws
									// here, and the catch below turns that into false.
									ZipHelper.unzip(entries[0].mZipFileName, resourceFile);
									extracted = true;
									// The stamp is rebuilt after unzipping so it records the new
									// size; after the patch it is written again, covering the
									// combined main and patch contents.
									currentVersion = currentCompareVerion + dirSize(resourceFile);
									if(Constants.STZX_DEBUG == 1)
										Log.i(LOG_TAG, "unzip doInBackground resource path : "+ storagePath);
									
									try (FileOutputStream fos = new FileOutputStream(vfile)) {
										fos.write(currentVersion.getBytes());
									} catch (Exception e) {
										e.printStackTrace();
										// If the stamp cannot be written the check fails, rather
										// than leaving files with no record of them.
										return false;
									}
								}
								
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
								Log.e(LOG_TAG, "Error Package name not found ", e);
								return false;
							} catch (Exception e) {
								e.printStackTrace();
								return false;
							}
						} 
					}
					// Reached when both slots passed or were skipped.
					return true;
					
				}
			
				@Override
				protected void onProgressUpdate(DownloadProgressInfo... values) {
					// Verification progress goes through the same display code as download
					// progress.
					onDownloadProgress(values[0]);
					super.onProgressUpdate(values);
				}
				
				@Override
				protected void onPostExecute(Boolean result) {
					// The status text is only updated when the main view is visible; the result
					// below is reported either way.
					if (result) 
					{
						if (isVisibleMainView) 
						{
							mDashboard.setVisibility(View.VISIBLE);
							mCellMessage.setVisibility(View.GONE);
							mStatusText.setText(StzExpansionActivity.this.getResources().getIdentifier("text_validation_complete",
									"string", StzExpansionActivity.this.getPackageName()));
						}
					} else 
					{
						if (isVisibleMainView) 
						{
							mDashboard.setVisibility(View.VISIBLE);
							mCellMessage.setVisibility(View.GONE);
							mStatusText.setText(StzExpansionActivity.this.getResources().getIdentifier("text_validation_failed",
									"string", StzExpansionActivity.this.getPackageName()));
						}
					}
		
					super.onPostExecute(result);
					
					if (result) 
					{
						// Success
						Intent intent = new Intent();
						intent.putExtra("isSuccess", true);
						intent.putExtra("resultState", resultState);
						intent.putExtra("resultStateMsg", resultStateMsg);
						setResult(STZ_EXPANSION_RESULT_OK, intent);
						
						NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
						manager.cancelAll();
						
						if(mOnPostExecuteListener != null) mOnPostExecuteListener.onExpansionResultOK(resultState, resultStateMsg);
						finish();
					} else 
					{
						// Fail
						resultState = 581;
						resultStateMsg = "invalid obb";
						Intent intent = new Intent();
						intent.putExtra("isSuccess", false);
						intent.putExtra("resultState", resultState);
						intent.putExtra("resultStateMsg", resultStateMsg);
						setResult(STZ_EXPANSION_RESULT_FAIL, intent);
						
						if(mOnPostExecuteListener != null) mOnPostExecuteListener.onExpansionResultFail(resultState, resultStateMsg);
						finish();
					}
				}
			};
			loadTask.execute(new Object());
		}
	}

	/**
	 * Set in onDestroy and polled by the background check after every chunk, so a destroyed
	 * activity stops the check at the next chunk.
	 */
	private boolean mCancelValidation;

	/**
	 * Creates the stub that talks to StzExpansionService and looks up the layout, ids and strings
	 * by name at run time. The host app's resources must therefore contain stz_expansion_main and
	 * every id used below.
	 */
	private void initializeDownloadUI() {
		mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this,StzExpansionService.class);
		setContentView(this.getResources().getIdentifier("stz_expansion_main", "layout", this.getPackageName()));

		mPB = (ProgressBar) findViewById(this.getResources().getIdentifier("progressBar", "id", this.getPackageName()));
		mStatusText = (TextView) findViewById(this.getResources().getIdentifier("statusText", "id", this.getPackageName()));
		mProgressFraction = (TextView) findViewById(this.getResources().getIdentifier("progressAsFraction", "id", this.getPackageName()));
		mProgressPercent = (TextView) findViewById(this.getResources().getIdentifier("progressAsPercentage", "id", this.getPackageName()));
		mAverageSpeed = (TextView) findViewById(this.getResources().getIdentifier("progressAverageSpeed", "id",this.getPackageName()));
		mTimeRemaining = (TextView) findViewById(this.getResources().getIdentifier("progressTimeRemaining", "id",this.getPackageName()));
		mDashboard = findViewById(this.getResources().getIdentifier("downloaderDashboard", "id", this.getPackageName()));
		mCellMessage = findViewById(this.getResources().getIdentifier("approveCellular", "id", this.getPackageName()));
		mPauseButton = (Button) findViewById(this.getResources().getIdentifier("pauseButton", "id", this.getPackageName()));
		mWiFiSettingsButton = (Button) findViewById(this.getResources().getIdentifier("wifiSettingsButton", "id", this.getPackageName()));

		// Handles both pause and resume. With no service it ends the activity with FAIL. When
		// paused it asks the service to continue, and in either case it flips the local paused
		// state.
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(mRemoteService == null)
				{
					// Fail
					resultState = 581;
					resultStateMsg = "pause fail";		
					Intent intent = new Intent();
					intent.putExtra("isSuccess", false);
					intent.putExtra("resultState", resultState);
					intent.putExtra("resultStateMsg", resultStateMsg);
					setResult(STZ_EXPANSION_RESULT_FAIL, intent);
					
					if(mOnPostExecuteListener != null) mOnPostExecuteListener.onExpansionResultFail(resultState, resultStateMsg);
					finish();
					return;
				}
				if (mStatePaused) {
					mRemoteService.requestContinueDownload();
				}
				setButtonPausedState(!mStatePaused);
			}
		});

		mWiFiSettingsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});

		// Allows downloading over mobile data by setting the service flag, continues the download,
		// and hides the prompt.
		Button resumeOnCell = (Button) findViewById(this.getResources().getIdentifier("resumeOverCellular", "id", this.getPackageName()));
		resumeOnCell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(mRemoteService == null)
				{
					// Fail
					resultState = 581;
					resultStateMsg = "resume fail";		
					Intent intent = new Intent();
					intent.putExtra("isSuccess", false);
					intent.putExtra("resultState", resultState);
					intent.putExtra("resultStateMsg", resultStateMsg);
					setResult(STZ_EXPANSION_RESULT_FAIL, intent);
					
					if(mOnPostExecuteListener != null) mOnPostExecuteListener.onExpansionResultFail(resultState, resultStateMsg);
					finish();
					return;
				}
				
				// allow download over cellular
				mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
				mRemoteService.requestContinueDownload();
				mCellMessage.setVisibility(View.GONE);
			}
		});
		// Set last, after every view is bound; other methods read it before touching the views.
		isVisibleMainView = true; 
	}

	/**
	 * Ignored before the UI exists. The button is shown only while paused, so in practice it acts
	 * as a resume button.
	 */
	private void setButtonPausedState(boolean paused) {
		
		if (isVisibleMainView == false)
			return;
		
		mStatePaused = paused;
		int stringResourceID = paused ? this.getResources().getIdentifier("text_button_resume", "string", this.getPackageName()) : this.getResources().getIdentifier("text_button_pause", "string",this.getPackageName());
		mPauseButton.setText(stringResourceID);
		if (!paused) {
			mPauseButton.setVisibility(View.GONE);
		}else{
			mPauseButton.setVisibility(View.VISIBLE);
		}
	}

	private void setState(int newState) {
		if (mState != newState) {
			mState = newState;
			// Maps the downloader state to a string resource through Helpers and shows it.
			mStatusText.setText(Helpers.getDownloaderStringResourceIDFromState(getApplicationContext(), newState));
		}
	}
	
	/**
	 * Static entry point that takes a Context, so it can be called without an activity instance.
	 * It records the state and its text in the static fields and, for the failure states listed,
	 * ends the registered activity with CANCEL.
	 */
	public static void setNotificationState(Context context, int newState)
	{
		StzExpansionActivity.resultState = newState;
		int stringResourceID = Helpers.getDownloaderStringResourceIDFromState(context, newState);
		resultStateMsg =  context.getResources().getString(stringResourceID);
		// Only the out-of-space failure gets Helpers.STR_PARAM_STAT put in front of the message.
		if(StzExpansionActivity.resultState == IDownloaderClient.STATE_FAILED_SDCARD_FULL)
			resultStateMsg = Helpers.STR_PARAM_STAT + " " + resultStateMsg;
		Log.i(LOG_TAG, "################################################################ setState = " + newState + ", msg = " + resultStateMsg);
		
		// With no activity registered, only the static fields change.
		if(expansion_activity != null) {
			// STATE_FAILED ends the activity unless Constants.HTTP_FINAL_STATUS holds 196 or 489;
			// the other failure states listed always end it.
			if( (newState == IDownloaderClient.STATE_FAILED && Constants.HTTP_FINAL_STATUS != 196 && Constants.HTTP_FINAL_STATUS != 489) 
				|| newState == IDownloaderClient.STATE_FAILED_CANCELED || newState == IDownloaderClient.STATE_FAILED_FETCHING_URL
				|| newState == IDownloaderClient.STATE_FAILED_SDCARD_FULL
				|| newState == IDownloaderClient.STATE_FAILED_UNLICENSED) {
				
				Intent intent = new Intent();
				intent.putExtra("isSuccess", false);
				intent.putExtra("resultState", StzExpansionActivity.resultState);
				intent.putExtra("resultStateMsg", resultStateMsg);
				
				NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancelAll();
				expansion_activity.setResult(STZ_EXPANSION_RESULT_CANCEL, intent);
				if(mOnPostExecuteListener != null) mOnPostExecuteListener.onExpansionResultCancel(resultState, resultStateMsg);
				expansion_activity.finish();
			}
		
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		doubleBackToExitPressedOnce = false;
	}

	private boolean doubleBackToExitPressedOnce = false;

	/**
	 * super is not called, so the back key cannot close the activity; only the finish calls in
	 * this class end it.
	 */
	@Override
	public void onBackPressed() {
		// the back key is ignored
	}

	/**
	 * False until initializeDownloadUI has bound the views; the UI updates check it first.
	 */
	private boolean isVisibleMainView = false;

	/**
	 * Reads the whole asset, sizing the buffer from available(), and parses it; returns null on a
	 * read or parse error, so the caller can treat a missing asset as no config.
	 */
	public JSONObject loadJSONFromAsset(String filename) {
	    String json = null;
	    try {
	        InputStream is = getAssets().open(filename);
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        json = new String(buffer, "UTF-8");
	    } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
	    
	    JSONObject result = null;
	    try{
	    	result = new JSONObject(json);
	    }catch(JSONException ex){
	    	ex.printStackTrace();
	    	result = null;
	    }
	    
	    return result;

	}
	
	/**
	 * Blocking GET with 8 second connect and socket timeouts. It returns the parsed object only
	 * for a 200 reply with valid JSON, and null in every other case. onCreate calls it on the UI
	 * thread.
	 */
	public JSONObject loadJSONFromUrl(String url) {
		JSONObject result = null;
		 
		HttpClient httpclient = new DefaultHttpClient();
		
		try 
		{
			HttpGet httpget = new HttpGet(url);
			HttpConnectionParams.setConnectionTimeout(httpget.getParams(), 8000); 
			HttpConnectionParams.setSoTimeout(httpget.getParams(), 8000);
			HttpResponse response = httpclient.execute(httpget);
			
			int statusCode = response.getStatusLine().getStatusCode();
			
			if (statusCode == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				StringBuilder builder = new StringBuilder();
				String line = null;
				
				while((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}
				
				String json = builder.toString();
				
				result = new JSONObject(json);
			} else {
				Log.e(LOG_TAG,"[loadJSONFromUrl] Error for URL Status Code " + statusCode);
			}
		} 
		catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e(LOG_TAG,"[loadJSONFromUrl] ClientProtocolException for URL " + url ,e);
		} 
		catch (IOException e) {
			e.printStackTrace();
			Log.e(LOG_TAG,"[loadJSONFromUrl] IOError for URL " + url ,e);
		} 
		catch (JSONException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "[loadJSONFromUrl] JSONError for URL " + url ,e);
		} 
		catch (RuntimeException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "[loadJSONFromUrl] RuntimeError for URL " + url ,e);
		} 

		return result;
	}
	
	/**
	 * Returns false only when the installed app is below a configured minimum. A marketVer of 0 or
	 * less, or an empty clientVer, turns that check off. For example, marketVer 20 with
	 * versionCode 18 returns false.
	 */
	public Boolean isAvailableVersion(int marketVer, String clientVer) {
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try 
		{
			pi = pm.getPackageInfo(getPackageName(), 0);
			if(marketVer > 0 && pi.versionCode < marketVer) {
				Log.e(LOG_TAG,"cur_market_ver=" + pi.versionCode + ",min_market_ver=" + marketVer);
				return false;
			}
			
			if(!clientVer.equals("")) {
				VersionComparator ver_c = new VersionComparator();
				// A negative result from VersionComparator means the installed name is below
				// clientVer, and it is rejected.
				int ret = ver_c.compare(pi.versionName, clientVer);
				if(ret < 0) {
					Log.e(LOG_TAG,"cur_client_ver=" + pi.versionName + ",min_client_ver=" + clientVer);
					return false;
				}
			}
			
		}	
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "Error Package name not found ", e);
			// If the package lookup or any other step fails, the version is allowed.
			return true;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	
	/**
	 * Picks the config, applies its minimum versions, and fills the static Constants with the
	 * expansion entries. It then either starts the download or goes straight to validation. Every
	 * early exit sets a result and finishes.
	 */
	public void onExpansionStart(JSONObject result) {
		JSONObject default_config = loadJSONFromAsset(EXPANSION_VERSION_FILE);
		JSONObject config = result;
		
		// With no remote config, the bundled asset is used instead.
		if(config == null) {
			config = default_config;
		}
		
		// With neither config present, expansion is skipped and OK is reported with 304.
		if(config == null) {
			Log.i(LOG_TAG, "########### [ERROR] NOT EXIST VERSION fILE " + EXPANSION_VERSION_FILE + "###########");
			resultState = 304;
			resultStateMsg = "not use expansion";		
			Intent intent = new Intent();
			intent.putExtra("isSuccess", true);
			intent.putExtra("resultState", resultState);
			intent.putExtra("resultStateMsg", resultStateMsg);
			setResult(STZ_EXPANSION_RESULT_OK, intent);
			
			NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();
			
			if(mOnPostExecuteListener != null) mOnPostExecuteListener.onExpansionResultOK(resultState, resultStateMsg);
			finish();
			return;
		}
		
		try {
			// min_version is optional, and missing market or client keys keep 0 and "", which turn
			// off that check.
			if(config.has("min_version")) {
				JSONObject min_versions = config.getJSONObject("min_version");
				
				int market = 0;
				if(min_versions.has("market")) market = min_versions.getInt("market");
				
				String client = "";
				if(min_versions.has("client")) client = min_versions.getString("client");
				
				if(!isAvailableVersion(market, client)) {
					resultState = 599;
					resultStateMsg = "market_ver=" + market + ",client_ver=" + client;
					
					Intent intent = new Intent();
					intent.putExtra("isSuccess", false);
					intent.putExtra("resultState", resultState);
					intent.putExtra("resultStateMsg", resultStateMsg);
					setResult(STZ_EXPANSION_RESULT_FAIL, intent);
					
					if(mOnPostExecuteListener != null) mOnPostExecuteListener.onExpansionResultFail(resultState, resultStateMsg);
					finish();
					
					return;
				}
			}
			
			// If the bundled asset has is_live equal to 1, it replaces the remote config.
			// Otherwise it does so only when STZX_USE_LOCAL_VERSION is 1. An asset without is_live
			// throws here and ends in the RuntimeException below.
			int mode = default_config != null ? default_config.getInt("is_live") : 0;
			if (1 == mode) {
				Log.i(LOG_TAG, "########### EXPANSION LIVE-CONFIG-LOAD ###########");
				Log.i(LOG_TAG, "########### (IS_LIVE) FINAL CONFIG RAW = " + default_config.toString());
				config = default_config;
			} else if(1 == Constants.STZX_USE_LOCAL_VERSION && default_config != null) {
				Log.i(LOG_TAG, "########### EXPANSION USE-LOCAL_VERSION LOAD ###########");
				Log.i(LOG_TAG, "########### (USE_LOCAL) FINAL CONFIG RAW = " + default_config.toString());
				config = default_config;
			}
			
			// These static values are read later by the stamp, by Helpers and by the download
			// service, so they must be set before any of those run.
			Constants.STZX_IS_LIVE = config.getInt("is_live");
			Constants.STZX_DB_PREFIX = config.getString("store_prefix");
			
			// A storage path from the intent extra wins; the config fills it only when it is still
			// empty.
			if(Constants.STZX_EXPANSION_STORAGE_PATH.equals("")) {
				Constants.STZX_EXPANSION_STORAGE_PATH = config.getString("storage_path");
			}
			
			if(Constants.STZX_DEBUG == 1) {
				Log.i(LOG_TAG, "########### storagePath " + Constants.STZX_EXPANSION_STORAGE_PATH + " ###########, mode=" + Constants.STZX_EXPANSION_STORAGE_MODE);
				Log.i(LOG_TAG,  config.toString());
			}
			
			Boolean isExistFile = false;
			
			stz_exps = null;
			// Uses the key for the requested language, for example "de_DE" selects "de_DE_exps".
			// Otherwise it uses "en_US_exps", whose absence throws a JSONException.
			if(Constants.STZX_DOWNLOAD_LANGUAGE != null && config != null && !Constants.STZX_DOWNLOAD_LANGUAGE.equals("") && config.has(Constants.STZX_DOWNLOAD_LANGUAGE + "_exps")) {
				if (Constants.STZX_DEBUG == 1)
					Log.i(LOG_TAG, "**************** Download Language Param = " + Constants.STZX_DOWNLOAD_LANGUAGE);
				stz_exps = config.getJSONArray(Constants.STZX_DOWNLOAD_LANGUAGE + "_exps");
			} else {
				stz_exps = config.getJSONArray("en_US_exps");
			}
			
			// Each entry must be main or patch, and any other type throws; a later entry of the
			// same type overwrites an earlier one.
			for (int i=0; i<stz_exps.length(); i++) {
				JSONObject stz_exp = stz_exps.getJSONObject(i);
				String type = stz_exp.getString("type");
				
				if (type.equals("main"))
				{
					Constants.STZX_EXPANSION_MAIN_URL = stz_exp.getString("url");
					Constants.STZX_EXPANSION_MAIN_FILENAME = stz_exp.getString("file");
					// The version is taken from the config only in live mode; otherwise the value
					// already in Constants is kept.
					if(Constants.STZX_IS_LIVE == 1) Constants.STZX_EXPANSION_MAIN_VERSION = stz_exp.getInt("version");
					
					Constants.STZX_SIZE_MAIN_EXPANSION = stz_exp.getLong("size");
					
					// Only a main file with a positive size marks expansion as in use; a patch
					// alone does not.
					if(Constants.STZX_SIZE_MAIN_EXPANSION > 0) 
						isExistFile = true;
					
				}  else if (type.equals("patch")) {
					Constants.STZX_EXPANSION_PATCH_URL = stz_exp.getString("url");
					Constants.STZX_EXPANSION_PATCH_FILENAME = stz_exp.getString("file");
					if(Constants.STZX_IS_LIVE == 1) Constants.STZX_EXPANSION_PATCH_VERSION = stz_exp.getInt("version");
					
					Constants.STZX_SIZE_PATCH_EXPANSION = stz_exp.getLong("size");
				} else {
					throw new RuntimeException("******* Not supported expansion type ******** ");
				}
			}
			
			// With no usable main file, expansion is skipped and OK is reported with 305.
			if(!isExistFile) {
				resultState = 305;
				resultStateMsg = "not use expansion, file size is zoro";
				
				Intent intent = new Intent();
				intent.putExtra("isSuccess", true);
				intent.putExtra("resultState", resultState);
				intent.putExtra("resultStateMsg", resultStateMsg);
				setResult(STZ_EXPANSION_RESULT_OK, intent);
				
				NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancelAll();
				
				if(mOnPostExecuteListener != null) mOnPostExecuteListener.onExpansionResultOK(resultState, resultStateMsg);
				finish();
				return;
			}
			
			Constants.STZX_LOCAL_META_FILE = "";
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Bad or incomplete JSON is rethrown unchecked, which ends onCreate with a crash
			// rather than a result.
			throw new RuntimeException("******* Invalid Package Version ******** ");
		}
		
		// The key and database name must be in place before the download service starts, because
		// the service reads these static fields.
		StzExpansionService.BASE64_PUBLIC_KEY = Constants.STZX_PUBLIC_KEY;
		
		// The config's store_prefix gives each config its own download database name.
		DownloadsDB.DATABASE_NAME = Constants.STZX_DB_PREFIX + "STZXExpansionDB";

		// When a file is missing, this builds a PendingIntent that relaunches this activity with
		// the same action and categories and gives it to the service. It then shows the UI if a
		// download is needed, or validates otherwise.
		if (!expansionFilesDelivered()) {
			if(Constants.STZX_DEBUG == 1)
				Log.i(LOG_TAG,  "**************** expansionFilesDelivered = FALSE");
			
			initializeDownloadUI();
			try {
				Intent intent = getIntent();
				Intent launchIntent = new Intent(this, getClass());
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				launchIntent.setAction(intent.getAction());
				if (intent.getCategories() != null) {
					for (String category : intent.getCategories()) {
						launchIntent.addCategory(category);
					}
				}
				int startResult = 0;
				PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplication(), 0, launchIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, StzExpansionService.class);
				// Any result other than NO_DOWNLOAD_REQUIRED means the service is handling a
				// download, so the progress UI is shown and STATE_COMPLETED later starts
				// validation.
				if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
					if(Constants.STZX_DEBUG == 1)
						Log.i(LOG_TAG,  "**************** initializeDownloadUI start = " + startResult);
					initializeDownloadUI();
				} else {
					if(Constants.STZX_DEBUG == 1)
						Log.i(LOG_TAG,  "**************** NO_REQUIRED_STATUS, call validateXAPKZipFiles ");
					validateXAPKZipFiles();
				}
				
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
				e.printStackTrace();
			}
		} else {
			if(Constants.STZX_DEBUG == 1) {
				Log.i(LOG_TAG,  "**************** validateXAPKZipFiles");
			}
			
			validateXAPKZipFiles();
		}
	}
	
	/**
	 * Order matters here: the listener, the static settings from the extras, the storage override
	 * and expansion_activity are all set before the config is loaded. Because Constants is static,
	 * these values carry over to later launches in the same process.
	 */
	@Override 
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		
		if(intent.hasExtra(POST_EXECUTE_LISTENER_EXTRA)) { 
			// The extra must be a Parcelable that also implements the listener interface; anything
			// else fails this cast.
			mOnPostExecuteListener = (OnPostExpansionExecuteListener) intent.getParcelableExtra(POST_EXECUTE_LISTENER_EXTRA);
			Log.i(LOG_TAG, "************ OnPostExpansionExecuteListener init ************");
		}
        
		// Override LICENSE PUBLIC KEY
		Constants.STZX_PUBLIC_KEY = intent.getStringExtra(GOOGLE_LICENSE_PUBLIC_KEY_EXTRA);
		Constants.STZX_EXPANSION_STORAGE_MODE = intent.getIntExtra(EXPANSION_STORAGE_MODE_EXTRA, 0);
		Constants.STZX_DEBUG = intent.getIntExtra(EXPANSION_DEBUG_EXTRA, 0);
		Constants.STZX_USE_LOCAL_VERSION = intent.getIntExtra(EXPANSION_USE_LOCAL_VERSION_EXTRA, 0);
		Constants.STZX_DOWNLOAD_LANGUAGE = intent.getStringExtra(EXPANSION_DOWNLOAD_LANGUAGE_EXTRA);
		
		Log.i(LOG_TAG, "Expansion Download Language = " + Constants.STZX_DOWNLOAD_LANGUAGE);
		
		String storagePath = intent.getStringExtra(EXPANSION_STORAGE_PATH_EXTRA);
		String version_url = intent.getStringExtra(EXPANSION_VERSION_URL_EXTRA);
		if(storagePath != null && !storagePath.equals("")) Constants.STZX_EXPANSION_STORAGE_PATH = storagePath;
		expansion_activity = this;
		
		if(version_url != null && !version_url.equals("")) {
			// permitAll lifts the main-thread network check so the blocking loadJSONFromUrl call
			// below can run inside onCreate.
			if (Build.VERSION.SDK_INT > 9) {
			      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			      StrictMode.setThreadPolicy(policy);
			}
			
			JSONObject result = loadJSONFromUrl(version_url);
			onExpansionStart(result);
		} else {
			onExpansionStart(null);
		}
	
	}
	
	/**
	 * Needs stz_exps from onExpansionStart. An entry with size 0 or less, or an empty file name,
	 * is skipped, and every other entry's file must exist at the size stored in Constants. An
	 * empty array returns true.
	 */
	boolean expansionFilesDelivered() 
	{
		try 
		{
			for (int i = 0; i < stz_exps.length(); i++)
			{
				JSONObject stz_exp = stz_exps.getJSONObject(i);
				String type = stz_exp.getString("type");
				long size = stz_exp.getLong("size");
				if (type.equals("main")) {
					String fileName = Helpers.getExpansionAPKFileName(this, true, Constants.STZX_EXPANSION_MAIN_VERSION);
					if(fileName.equals("") || size <= 0) continue;
					if (Constants.STZX_DEBUG == 1)
						Log.i(LOG_TAG,  "[expansionFilesDelivered][main] cheack filename = " + fileName);
					if (!Helpers.doesFileExist(this, fileName, Constants.STZX_SIZE_MAIN_EXPANSION, false)) {
						return false;
					}
				} else if (type.equals("patch")) {
					String fileName = Helpers.getExpansionAPKFileName(this, false, Constants.STZX_EXPANSION_PATCH_VERSION);
					if(fileName.equals("") || size <= 0) continue;
					if (Constants.STZX_DEBUG == 1)
						Log.i(LOG_TAG, "[expansionFilesDelivered][patch] cheack filename = " + fileName);
					if (!Helpers.doesFileExist(this, fileName, Constants.STZX_SIZE_PATCH_EXPANSION, false)) {
						return false;
					}
				} else {
					throw new RuntimeException("******* Not supported expansion type ******** ");
				}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			throw new RuntimeException("******* Invalid Package Version ******** ");
		}
		
		Log.i(LOG_TAG, "expansionFilesDelivered = TRUE");
		return true;
	}

	@Override
	protected void onStart() {
		// Connecting only when a stub exists means the service is bound only after
		// initializeDownloadUI has run.
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.connect(this);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (null != mDownloaderClientStub) {
			// Unbinds in step with onStart so the service connection does not outlive the visible
			// activity.
			mDownloaderClientStub.disconnect(this);
		}
		super.onStop();
	}

	/**
	 * Builds the proxy used by the buttons and registers this client's messenger so the service
	 * sends its updates here.
	 */
	@Override
	public void onServiceConnected(Messenger m) {
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	@Override
	public void onDownloadStateChanged(int newState) {
		setState(newState);
		boolean showDashboard = true;
		boolean showCellMessage = false;
		boolean paused;
		boolean indeterminate;
		
		// Maps each state to dashboard visibility, cellular prompt, pause state and progress mode;
		// any state not listed shows the dashboard in paused, indeterminate mode.
		switch (newState) {
		case IDownloaderClient.STATE_IDLE:
			paused = false;
			indeterminate = true;
			break;
		case IDownloaderClient.STATE_FETCHING_URL:
		case IDownloaderClient.STATE_CONNECTING:
			showDashboard = true;
			paused = false;
			indeterminate = true;
			break;
		case IDownloaderClient.STATE_DOWNLOADING:
			paused = false;
			showDashboard = true;
			indeterminate = false;
			break;

		case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
			paused = true;
			indeterminate = false;
			break;

		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
		case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
			// cellular permission is needed
			showDashboard = false;
			paused = true;
			showCellMessage = true;
			indeterminate = false;
			break;

		case IDownloaderClient.STATE_PAUSED_ROAMING:
		case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
			paused = true;
			indeterminate = false;
			break;

		case IDownloaderClient.STATE_FAILED_UNLICENSED:
		case IDownloaderClient.STATE_FAILED_FETCHING_URL:
		case IDownloaderClient.STATE_FAILED_CANCELED:
		case IDownloaderClient.STATE_FAILED:
			paused = true;
			showDashboard = false;
			indeterminate = false;
			break;
		
		case IDownloaderClient.STATE_COMPLETED:
			// the files are downloaded, so validate them
			validateXAPKZipFiles();
			return;

		default:
			paused = true;
			indeterminate = true;
			showDashboard = true;
		}
		// Visibility is changed only when it differs from the current value.
		int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
		if (mDashboard.getVisibility() != newDashboardVisibility) {
			mDashboard.setVisibility(newDashboardVisibility);
		}
		int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
		if (mCellMessage.getVisibility() != cellMessageVisibility) {
			mCellMessage.setVisibility(cellMessageVisibility);
		}

		mPB.setIndeterminate(indeterminate);
		setButtonPausedState(paused);
	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		
		mAverageSpeed.setText(getString(
				this.getResources().getIdentifier("kilobytes_per_second", "string", this.getPackageName()),
				Helpers.getSpeedString(progress.mCurrentSpeed)
		));
		mTimeRemaining.setText(getString(
				this.getResources().getIdentifier("time_remaining", "string", this.getPackageName()),
				Helpers.getTimeRemaining(progress.mTimeRemaining)
			));
		progress.mOverallTotal = progress.mOverallTotal;
		// Shifting right by 8 divides by 256 so large byte counts fit in an int. For example,
		// 1073741824 bytes becomes a max of 4194304.
		mPB.setMax((int) (progress.mOverallTotal >> 8));
		mPB.setProgress((int) (progress.mOverallProgress >> 8));
		// Whole-number percent: 512 of 2048 bytes gives 512*100/2048 = 25%.
		mProgressPercent.setText(Long.toString(progress.mOverallProgress	* 100 / progress.mOverallTotal)	+ "%");
		mProgressFraction.setText(Helpers.getDownloadProgressString(progress.mOverallProgress, progress.mOverallTotal));
	}

	@Override
	protected void onDestroy() {
		// Tells a running background check to stop at its next chunk.
		mCancelValidation = true;
		super.onDestroy();
	}
}
