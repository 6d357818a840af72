package com.zennetra.youwo.php.bean;

import java.io.Serializable;

// Base of the PHP API's reply beans (fastjson reads each reply's data into a subclass)
public class BasePhpBean implements Serializable {
}
