/*
 * Runs one GET with a query map and one form POST through MgHttpClient against ApiServer. It
 * checks both reply bodies and the server's request list, where each entry is the path, a space,
 * then the form body, which is empty for the GET.
 */
package com.valmetor.app.net;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import server.ApiServer;

/** The query-string GET and the form POST of MgHttpClient, against the API stand-in. */
public class MgHttpClientTest {

	@Test
	public void getAndFormPostReachTheServer() throws Exception {
		ApiServer server = ApiServer.start(0);
		try {
			MgHttpClient client = new MgHttpClient();
			Map<String, Object> query = Collections.<String, Object>singletonMap("a", "1");
			assertEquals("ok", client.doGet(server.url() + "/gonglv/get", query));
			assertEquals("ok", client.doPost(server.url() + "/gonglv/post", Collections.<NameValuePair>singletonList(new BasicNameValuePair("b", "2"))));
			assertEquals("[/gonglv/get , /gonglv/post b=2]", server.stats.toString());
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running.
			server.stop();
		}
	}
}
