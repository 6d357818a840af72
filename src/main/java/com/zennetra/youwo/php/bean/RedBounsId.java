package com.zennetra.youwo.php.bean;

// Wallet/sendGroupRedbouns, sendPersonalRedbouns
public class RedBounsId extends BasePhpBean {
	public long redBounsId;
}
