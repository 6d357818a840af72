// Stand-in for the Easemob IM SDK 2.x: base of the message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
