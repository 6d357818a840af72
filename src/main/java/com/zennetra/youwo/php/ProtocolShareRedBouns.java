/*
 * POSTs uid, time, topicId and type to Share/shareRedBouns and hands the reply, parsed as
 * BasePhpBean, to the callback; each value goes as its string form, null as "null".
 */
package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

// 分享得钻石
public class ProtocolShareRedBouns {
	public static final void Send(Object uid, Object time, Object topicId, Object type, PhpHttpBuild.PHPCallBack c) {
		PhpHttpBuild bu = PhpHttpBuild.Build();
		bu.setHttpMethod(HttpRequest.HttpMethod.POST);
		bu.setUrl("Share/shareRedBouns");
		bu.add("uid", uid + "");
		bu.add("time", time + "");
		bu.add("topicId", topicId + "");
		bu.add("type", type + "");
		bu.send(c, BasePhpBean.class);
	}
}
