package com.zennetra.youwo.php;

import com.zennetra.youwo.php.bean.BasePhpBean;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 编辑资料
 * 数据类型:BasePhpBean
 */
public class ProtocolSetAccountInfo 
{
	/*
	 * 
	 * nickname					昵称						
	 * birthday					 生日					
	 * address					 地址					
	 * profession					职业					
	 * interest					 兴趣					
	 * sex					性别						
	 * image					 背景					
	 * icon					图片							
	 *college       学校
	 *usuallyPlace  常出现的地点
	 *relationshipStatus  恋爱状态
	 *height              身高
	 *signature          个性签名
	 */
	public final static void Send(Object nickname, Object birthday, Object address, Object profession,
			Object interest, Object sex, Object image,Object icon,Object college
			,Object usuallyPlace,Object relationshipStatus,Object height ,Object signature,PhpHttpBuild.PHPCallBack phpCallBack)
	{
		PhpHttpBuild build = PhpHttpBuild.Build();
		build.setHttpMethod(HttpRequest.HttpMethod.POST);
		build.setUrl("AccountInfo/setAccountInfo");
		// All thirteen fields are always posted. None is skipped when null; a null field is sent
		// as the text "null".
		build.add("nickname", nickname + "");
		build.add("birthday", birthday + "");
		build.add("address", address + "");
		build.add("profession", profession + "");
		build.add("interest", interest + "");
		build.add("sex", sex + "");
		build.add("image", image + "");
		build.add("icon", icon + "");
		build.add("college", college + "");
		build.add("usuallyPlace", usuallyPlace + "");
		build.add("relationshipStatus", relationshipStatus + "");
		// height is turned into a string as given, so an Integer 170 goes out as "170" and a
		// Double as "170.0".
		build.add("height", height + "");
		build.add("signature", signature + "");
		build.send(phpCallBack, BasePhpBean.class);
	}	
}
