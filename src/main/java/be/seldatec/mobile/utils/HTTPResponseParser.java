package be.seldatec.mobile.utils;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class HTTPResponseParser {

	/**
	 * A result holding the answer's status code and its body text.
	 */
	public static ResponseResult parse(HttpResponse response) throws Exception
	{
		ResponseResult result = new ResponseResult();
		result.setStatusCode(response.getStatusLine().getStatusCode());
		result.setResultString(EntityUtils.toString(response.getEntity(), "UTF-8"));
		return result;
	}
}
