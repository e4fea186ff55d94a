/*
 * Holds a request's address and method together, as the argument ServerHandler takes. Both are
 * fixed at construction.
 */
package be.seldatec.mobile.utils;

public class HttpData {

	private String uri;
	private HttpRequestType httpRequestType;

	public HttpData(String uri, HttpRequestType httpRequestType)
	{
		this.uri = uri;
		this.httpRequestType = httpRequestType;
	}

	public String getUri()
	{
		return uri;
	}

	public HttpRequestType getHttpRequestType()
	{
		return httpRequestType;
	}
}
