/*
 * Carries a message category code and whether it is new. Its receivers decide what to do with each
 * code.
 */
package com.Brirovo.DaMiYinApp.event;

/**
 * 新消息提示：messageType "1" 议价，"2" 订单
 */
public class NewMessageEvent {
    private final String messageType;
    private final boolean isNew;

    public NewMessageEvent(String messageType, boolean isNew) {
        this.messageType = messageType;
        this.isNew = isNew;
    }

    public String getMessageType() {
        return messageType;
    }

    public boolean isNew() {
        return isNew;
    }
}
