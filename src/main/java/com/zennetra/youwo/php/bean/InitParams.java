package com.zennetra.youwo.php.bean;

import java.util.List;

// The client settings sent at start (PhpParamsManager)
public class InitParams extends BasePhpBean {
	public List<InitParam> initParams;
}
