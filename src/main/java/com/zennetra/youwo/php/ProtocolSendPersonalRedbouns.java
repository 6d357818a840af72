/*
 * Sends a red packet to one user with a POST to Wallet/sendPersonalRedbouns, carrying recipient
 * uid, money and remark, with RedBounsId as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.RedBounsId;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 发送个人红包
 * 数据类型:RedBounsId
 */
public class ProtocolSendPersonalRedbouns 
{
	/*
	 * 
	 * uid        领取红包的用户id
	 * money		金额
	 * mark       备注信息						
	 */
	public final static void Send(Object uid ,Object money ,Object mark ,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("Wallet/sendPersonalRedbouns");
		build.add("uid", uid + "");
		// Money is sent as its toString text, so 5.0 goes out as 5.0.
		build.add("money", money + "");
		build.add("mark", mark + "");
		build.send(phpCallBack, RedBounsId.class);
	}	
}
