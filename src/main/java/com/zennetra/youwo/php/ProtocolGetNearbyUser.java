/*
 * Requests users near a position, filtered by sex, with a GET to AccountInfo/getNearbyUser and
 * NearbyUsers as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.NearbyUsers;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取附近用户的信息
 * 数据类型:NearbyUsers
 */
public class ProtocolGetNearbyUser 
{
	/*
	 * 
	 * position			地理位置
	 * sex			 性别							
	 */
	public final static void Send(Object position ,Object sex,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("AccountInfo/getNearbyUser");
		// Position is passed through as whatever text its toString gives; no formatting happens
		// here.
		build.add("position", position + "");
		build.add("sex", sex + "");
		build.send(phpCallBack, NearbyUsers.class);
	}	
}
