// Stand-in for the Easemob IM SDK 2.x: an event handed to EMEventListener (the data is an EMMessage,
// or a List<EMMessage> for EventOfflineMessage).
package com.easemob;

public class EMNotifierEvent {
    public enum Event { EventNewMessage, EventOfflineMessage, EventConversationListChanged }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
