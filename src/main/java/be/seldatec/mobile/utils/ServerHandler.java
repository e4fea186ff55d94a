/*
 * Sends JSON HTTP requests with Apache HttpClient and packs the status code and body into a
 * ResponseResult. sendRequest picks POST or PUT from the request type in httpData and hands any
 * other type to getRequest, which then sends no message. On status 200 the body is read as UTF-8
 * text; any other status passes the response to HTTPResponseParser.parse. Each call builds its own
 * client and shuts its connection manager down before returning.
 */
package be.seldatec.mobile.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ServerHandler {

	public static ResponseResult getRequest(HttpData httpData) throws Exception
	{
		ResponseResult result = new ResponseResult();
		HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet();
        // The URI string is parsed before anything is sent, so a malformed one throws here and no
        // request goes out.
        request.setURI(new URI(httpData.getUri()));
        request.addHeader("Content-Type", "application/json");
        HttpResponse response = client.execute(request);
		StatusLine statusLine = response.getStatusLine();
		result.setStatusCode(statusLine.getStatusCode());
		// Only exactly 200 counts as success; other 2xx codes such as 201 or 204 take the parser
		// branch.
		if (statusLine.getStatusCode() == HttpStatus.SC_OK){
			InputStream ips  = response.getEntity().getContent();
			BufferedReader buf = new BufferedReader(new InputStreamReader(ips,"UTF-8"));
			StringBuilder sb=new StringBuilder();
			String s;
			
			// readLine drops line terminators and lines are appended with no separator, so a body
			// of "{\"a\":" newline "1}" becomes "{\"a\":1}".
			while(true )
			{
				s = buf.readLine();
				if(s==null)
					break;
				sb.append(s);
			}
			buf.close();
			ips.close();
			result.setResultString(sb.toString().trim());
		} else {
			// The parser's object replaces the result that already held the status code.
			result = HTTPResponseParser.parse(response);
	    }
		client.getConnectionManager().shutdown();
    return result;
	}

	public static ResponseResult sendRequest(HttpData httpData, String requestMsg) throws Exception 
	{
		ResponseResult result = new ResponseResult();
		HttpClient client = new DefaultHttpClient();
		HttpEntityEnclosingRequestBase request;
    	if(httpData.getHttpRequestType() == HttpRequestType.POST){
    		request = new HttpPost();
    	} else if(httpData.getHttpRequestType() == HttpRequestType.PUT){
    		request = new HttpPut();
    	} else {
    		// Any type other than POST or PUT drops requestMsg and performs a GET on the same URI.
    		return getRequest(httpData);
    	}
    	request.setURI(new URI(httpData.getUri()));
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        // A null or empty message attaches no entity, so the request goes out with no body.
        if (!Utils.isNullorEmpty(requestMsg)){
        	// Encoded in UTF-8, the same charset used to read responses.
        	HttpEntity httpEntity = new StringEntity(requestMsg, "UTF-8");
            request.setEntity(httpEntity);
        }
        HttpResponse response = client.execute(request);
        StatusLine statusLine = response.getStatusLine();
		result.setStatusCode(statusLine.getStatusCode());
		if (statusLine.getStatusCode() == HttpStatus.SC_OK){
			InputStream ips  = response.getEntity().getContent();
			BufferedReader buf = new BufferedReader(new InputStreamReader(ips,"UTF-8"));
			StringBuilder sb=new StringBuilder();
			String s;
			while(true )
			{
				s = buf.readLine();
				if(s==null)
					break;
				sb.append(s);

			}
			buf.close();
			ips.close();
			result.setResultString(sb.toString().trim());
		} else {
			// As in getRequest, the parser's object replaces the result that held the status code.
			result = HTTPResponseParser.parse(response);
	    }
		client.getConnectionManager().shutdown();
    return result;
	}

}
