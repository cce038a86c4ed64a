/*
 * Builds a GET URL from a base and a flat name/value list, fetches it on a background thread with
 * Apache HttpClient, and passes the body to PromoManager.handleResponse on the UI thread. The body
 * is null on any failure. The constructor does all the URL encoding. Once the task is started,
 * doInBackground runs fetch() and onPostExecute receives what it returned.
 */
package com.altevel.promotion;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class HttpGetTask extends AsyncTask {

	final PromoManager owner;
	
	private String url;
	
	private PromoAction callback;
	
	/**
	 * params must not be null, and an odd trailing entry is dropped because only size()/2 pairs
	 * are read. Example: url "/list" with params ["a","1","b","x y"] becomes "/list?a=1&b=x+y".
	 */
	HttpGetTask(PromoManager owner, String url, PromoAction callback, ArrayList params) {
		super();

		this.owner = owner;
		this.callback = callback;
		
		if (params.size() > 0) {
			// params holds alternating name/value entries
			List<NameValuePair> qparams = new ArrayList<NameValuePair>();
			for (int i = 0; i < params.size() / 2; ++i)
				qparams.add(new BasicNameValuePair((String)params.get(i * 2), (String)params.get(i * 2 + 1)));
			if (!url.endsWith("?"))
				url += "?";
			
			this.url = url + URLEncodedUtils.format(qparams, "utf-8");
		}
		else {
			this.url = url;
		}
	}
	
    private String fetch() {
    	HttpClient httpClient = new DefaultHttpClient();
    	String response = null;
    	
    	try {
    		
    		System.out.println("Call: " + url);
    		
    		// The request goes to the URL that GameUtils.toServiceUrl returns, not to the url
    		// logged above.
    		HttpGet request = new HttpGet(org.brironor.utils.GameUtils.toServiceUrl(url));
    		HttpResponse res = httpClient.execute(request);

    		StatusLine statusLine = res.getStatusLine();
    		
            // Any status other than 200 becomes an IOException, which the catch below turns into a
            // null result. The entity stream is closed first so the connection is released.
            if(statusLine.getStatusCode() == HttpStatus.SC_OK){
            	
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                res.getEntity().writeTo(out);
                // Decodes the body with the platform default charset.
                response = out.toString();
                out.close();
            } 
            else {
                res.getEntity().getContent().close();
                throw new IOException(statusLine.getStatusCode() + " " + statusLine.getReasonPhrase()); 
            }
            
    	} catch (Exception e) {
    		e.printStackTrace();
    		response = null;
    	} finally {
    		// A new client is made for each call, so shutting down its connection manager here
    		// frees its sockets on success and on failure.
    		httpClient.getConnectionManager().shutdown();
    	}

    	System.out.println("Response: " + response);
    	
    	return response;
    }
	
 	@Override
 	protected final Object doInBackground(Object[] param) {
		return fetch();
	}
  
	@Override
	protected final void onPostExecute(Object result) {
		String res = (String)result;
		
		PromoManager.handleResponse(owner, callback, res);
	}
	
}
