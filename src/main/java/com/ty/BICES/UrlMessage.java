/*
 * Holds the exhibitor-list and news-list request addresses as mutable static strings; the setters
 * replace them for all later callers in the process.
 */
package com.ty.BICES;

/**
 * 链接信息
 *
 */
public class UrlMessage
{
	//展商数据参数
	public static String HttpUrl1 = "http://sys.expo-data.example/exhibitor.do?method=exhibitorlist&B_ID=0";
	//新闻数据参数
	public static String HttpUrl2 = "http://sys.expo-data.example/news.do?method=newslist&News_ID==0";
	
	public static String getHttpUrl1() {
		return HttpUrl1;
	}
	public static void setHttpUrl1(String httpUrl1) {
		HttpUrl1 = httpUrl1;
	}
	public static String getHttpUrl2() {
		return HttpUrl2;
	}
	public static void setHttpUrl2(String httpUrl2) {
		HttpUrl2 = httpUrl2;
	}
	
	
}
