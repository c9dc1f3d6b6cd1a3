/*
 * Sends HTTP POST requests through a ServerCommunicator to a single configurable server URL. The
 * constructor and setServerInfo set that URL and the connection timeout. callHttpPost first checks
 * the request's headers and entity. If either is null, the listener immediately receives an
 * invalid-parameter response and an absent Optional is returned. Otherwise the request is passed
 * to sendRequestAsyncPost and its result is wrapped as an Optional.
 */
package com.caltabex.mobile.anenative.android.line;

import android.content.Context;

import com.linecorp.game.authadapter.android.service.Server;
import com.linecorp.game.commons.android.LGEnsure;
import com.linecorp.game.commons.android.Log;
import com.linecorp.game.commons.android.shaded.google.common.base.Optional;
import com.linecorp.game.network.android.http.ResultListener;
import com.linecorp.game.network.android.http.domain.HttpReqParams;
import com.linecorp.game.network.android.http.domain.Response;
import com.linecorp.game.network.android.service.ServerCommunicator;
import com.linecorp.lgcore.LGCoreApplication;
import com.linecorp.lgcore.enums.LGCoreErrorCode;

public class PurchaseNetworkHttp
{

	/**
	 * Log output from this class appears under the Server class name.
	 */
	private static final String TAG = LGEnsure.notNull(Server.class.getName(), "");
	private String serverUrl = "";
	private ServerCommunicator network;

	/**
	 * The constructor is package-private, so only classes in this package can create an instance.
	 */
	PurchaseNetworkHttp(final LGCoreApplication lgCoreApp, final Context context, String url, long connectionTimeout)
	{
		this.network = new ServerCommunicator(null);
		this.network.setConnectionTimeout(connectionTimeout);
		this.serverUrl = url;
	}

	/**
	 * callHttpPost reads serverUrl on every call, so a URL set here applies to the next post. The
	 * int timeout widens to long.
	 */
	public void setServerInfo(String url, int connectionTimeout)
	{
		this.serverUrl = url;
		this.network.setConnectionTimeout(connectionTimeout);
	}
	
	public String getUrl() {
    	return this.serverUrl;
    }
	
	private Optional<Response> invalidParameterResponse(final String requestKey, final ResultListener listener)
	{

		// The response carries the LGCore invalid-param code widened to long, with both payload
		// fields null.
		listener.recv(Response.create(requestKey, null,
				(long) LGCoreErrorCode.LGCORE_ERROR_INVALID_PARAM.getCode().intValue(), null));
		return Optional.absent();

	}

	
	public Optional<Response> callHttpPost(final boolean isSyncRequest, final String requestKey,
			final HttpReqParams httpReqParams, final ResultListener listener)
	{
		
		LGEnsure.logParams(TAG, "callHttpPost",
				"httpReqParams.getHeaders()", httpReqParams.getHeaders(),
				"httpReqParams.getEntity()", httpReqParams.getEntity(),
				"serverUrl", serverUrl,
				"listener", listener);
		if (httpReqParams.getHeaders() == null
				|| httpReqParams.getEntity() == null)
		{
			
			return invalidParameterResponse(requestKey, listener);
		}

		
		String url = serverUrl;
		// The URL is logged only when the shared debug switch is exactly 1.
		if ( Constants.STZ_LINE_DEBUG == 1) {
			Log.d(TAG, "callHttpPost url:" + url );
		}
		// isSyncRequest and the listener are handed to the communicator unchanged, and its return
		// value is wrapped by LGEnsure.optional.
		return LGEnsure.optional(network.sendRequestAsyncPost(isSyncRequest, url, requestKey, httpReqParams.getParams(),
				httpReqParams.getHeaders(), httpReqParams.getEntity(), listener));
		
	}

}
