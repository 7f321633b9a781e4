package com.calletro.util.server;

import android.net.http.AndroidHttpClient;

import com.calletro.util.commonsio.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;

/**
 * Reads the response body as a string, using the given charset when one is set.
 * Throws {@link HttpResponseException} for status codes of 300 and above.
 * 
 * @see APHttpClient
 * @see BasicResponseHandler
 */
class StringResponseHandler implements ResponseHandler<String> {
	/** The client. */
	final APHttpClient client;
	/**
	 * Charset used to decode the body; null falls back to IOUtils' default.
	 */
	final String charsetName;

	/**
	 * Instantiates a new string response handler.
	 * 
	 * @param client
	 *            the client
	 * @param charsetName
	 *            the charset to decode the body with, or null for the default
	 */
	StringResponseHandler(APHttpClient client, String charsetName) {
		super();
		this.client = client;
		this.charsetName = charsetName;
	}

	/**
	 * Read body.
	 * 
	 * @param response
	 *            the response
	 * @return the string
	 * @throws ClientProtocolException
	 *             the client protocol exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @see {@link BasicResponseHandler#handleResponse(HttpResponse)}
	 */
	public String readBody(HttpResponse response) throws ClientProtocolException, IOException {
		StatusLine statusLine = response.getStatusLine();
		// Every status of 300 or above, redirects included, is turned into an exception here.
		if (statusLine.getStatusCode() >= 300) {
			throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
		}

		HttpEntity entity = response.getEntity();
		if (entity != null) {
			// Decompresses the content when the entity is gzip-encoded; otherwise the content is
			// read as is.
			InputStream ungzipedContent = AndroidHttpClient.getUngzippedContent(entity);
			String body = null;
			if (charsetName != null) {
				body = IOUtils.toString(ungzipedContent, charsetName);
			} else {
				body = IOUtils.toString(ungzipedContent);
			}
			ungzipedContent.close();
			return body;
		} else {
			// A response without an entity yields null, not an empty string.
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.http.client.ResponseHandler#handleResponse(org.apache.http
	 * .HttpResponse)
	 */
	@Override
	public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		// Delegates so the same reading logic serves direct callers of readBody.
		return readBody(response);
	}
}
