/*
 * Queries a page of orders with a GET to OrderInfo/getOrderList, sending eight values that cover
 * paging, user details, position, sorting, filtering, radius and a search term, with OrderInfos as
 * the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.OrderInfos;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 获取附近订单信息
 * 数据类型:OrderInfos
 */
public class ProtocolGetOrderList 
{
	/*
	 * 
	 * page             分页数							
	 * nickName			用户昵称						
	 * icon				用户头像						
	 * position			地理位置						
	 * sortby			排序						
	 * filter			筛选（默认0不筛选,1筛选自己的,2筛选不是自己的）
	 * radius			半径
	 * q 				搜索词
	 * 
	 */
	public final static void Send(Object page ,Object nickName,Object icon,Object position,Object sortby
			,Object filter,Object radius,Object q,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.GET);
		build.setUrl("OrderInfo/getOrderList");
		build.add("page", page + "");
		build.add("nickName", nickName + "");
		build.add("icon", icon + "");
		build.add("position", position + "");
		build.add("sortby", sortby + "");
		// Filter uses the codes 0, 1 and 2 listed above; a null filter sends the text null, not 0.
		build.add("filter", filter + "");
		build.add("radius", radius + "");
		// Q is added on every call, so an empty search term sends q with no characters.
		build.add("q", q + "");
		build.send(phpCallBack, OrderInfos.class);
	}	
}
