/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.zennetra.youwo.school.receiver;

public class DemoReceiver {

}
