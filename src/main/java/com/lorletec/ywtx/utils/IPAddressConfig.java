package com.lorletec.ywtx.utils;

/**
 * Addresses of the school web server, all under the web base URL that {@link PHPAgent} takes from its
 * setting ({@code youwo.web.base} or {@code R.string.web_base_url}); set again by PHPAgent.init.
 */
public class IPAddressConfig {
	/** Red packet / share success; Tools.replaceString(tpl, id, type) fills {id} and {type}. */
	public static String SEND_RED_SUC;
	/** Broadcast page after publishing an order; callers append ?orderid=&count=&uid=. */
	public static String SEND_HELP_BROADCAST_URL;
	/** People the order was pushed to; callers append ?orderid=&count=. */
	public static String PUSH_PERSON_LIST;
	/** The mall page; the square opens this exact URL in YouwoMallHtmlActivity. */
	public static String MALL_URL;
	/** Stands where "http://api.map.baidu.com" stands in the Baidu web API URLs (geosearch, suggestion). */
	public static String BAIDU_API;
	/** The small HTTP calls of BDUtil. */
	public static String RED_NUM, CONTRIBUTE, ORDER_VERIFY, HELP_PARAMS;
	/** The real-name certification page; CertificationActivity appends ?uid=. */
	public static String CERTIFICATION;

	static {
		setBase(PHPAgent.getBaseUrl());
	}

	static void setBase(String base) {
		SEND_RED_SUC = base + "/red/success?id={id}&type={type}";
		SEND_HELP_BROADCAST_URL = base + "/broadcast";
		PUSH_PERSON_LIST = base + "/broadcast/persons";
		MALL_URL = base + "/mall";
		BAIDU_API = base + "/baidu";
		RED_NUM = base + "/red/num";
		CONTRIBUTE = base + "/contribute";
		ORDER_VERIFY = base + "/mall/verify";
		HELP_PARAMS = base + "/help/params";
		CERTIFICATION = base + "/certification";
	}
}
