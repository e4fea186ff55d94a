/*
 * The request methods an HttpData can carry; GetPersonsTask sends GET.
 */
package be.seldatec.mobile.utils;

public enum HttpRequestType {
	GET, POST, PUT
}
