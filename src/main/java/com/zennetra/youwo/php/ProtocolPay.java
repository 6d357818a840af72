/*
 * Submits a purchase with a POST to Mall/pay, sending product, address and remark, and naming
 * UserInfo as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.UserInfo;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 兑换与问答购买
 * 数据类型:UserInfo
 */
public class ProtocolPay 
{
	/*
	 * 
	 * productId			产品id	
	 * addressId         地址id
	 * mark         备注信息						
	 */
	public final static void Send(Object productId ,Object addressId ,Object mark,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("Mall/pay");
		build.add("productId", productId + "");
		build.add("addressId", addressId + "");
		// Mark is always added, so an absent remark still appears as empty text or null.
		build.add("mark", mark + "");
		build.send(phpCallBack, UserInfo.class);
	}	
}
