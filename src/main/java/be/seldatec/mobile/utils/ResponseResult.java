/*
 * Holds a response's status code and body text. statusCode is 0 and the body is null until the
 * setters run.
 */
package be.seldatec.mobile.utils;

public class ResponseResult {

	private int statusCode;
	private String resultString;

	public int getStatusCode()
	{
		return statusCode;
	}

	public void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
	}

	public String getResultString()
	{
		return resultString;
	}

	public void setResultString(String resultString)
	{
		this.resultString = resultString;
	}
}
