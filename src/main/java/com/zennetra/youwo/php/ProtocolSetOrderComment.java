/*
 * Adds a comment to an order with a POST to Comment/setOrderComment, carrying order, user, parent
 * comment id and text, with OrderCommentContent as the data type.
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.OrderCommentContent;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 添加订单评论
 * 数据类型:OrderCommentContent
 */
public class ProtocolSetOrderComment 
{
	/*
	 * 
	 * orderId           订单id								
	 * uid               用户id
	 * fid               订单评论id
	 * content           评论内容						
	 */
	public final static void Send(Object orderId ,Object uid, Object fid, Object content,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("Comment/setOrderComment");
		build.add("orderId", orderId + "");
		build.add("uid", uid + "");
		// Fid names the comment being answered; it is always added, so a caller with no parent
		// still sends a value.
		build.add("fid", fid + "");
		build.add("content", content + "");
		build.send(phpCallBack, OrderCommentContent.class);
	}
	
}
