package com.zennetra.youwo.php.bean;

// Login/getVerifyCode (the code itself goes by SMS)
public class VerifyCode extends BasePhpBean {
}
