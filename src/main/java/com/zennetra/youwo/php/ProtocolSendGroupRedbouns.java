/*
 * Sends a group red packet with a POST to Wallet/sendGroupRedbouns, carrying group, money, count,
 * type and remark, with RedBounsId as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.RedBounsId;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 发送群红包
 * 数据类型:RedBounsId
 */
public class ProtocolSendGroupRedbouns 
{
	/*
	 * 
	 * groupId      群id              
	 * money		金额
	 * num        红包个数
	 * type       红包类型      
	 * mark       备注信息						
	 */
	public final static void Send(Object groupId ,Object money ,Object num ,Object type,
			Object mark,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("Wallet/sendGroupRedbouns");
		build.add("groupId", groupId + "");
		build.add("money", money + "");
		// Money and num are sent independently; nothing here divides money by num or checks either
		// value.
		build.add("num", num + "");
		build.add("type", type + "");
		build.add("mark", mark + "");
		build.send(phpCallBack, RedBounsId.class);
	}
	
}
