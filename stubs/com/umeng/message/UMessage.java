// Stand-in for the Umeng push SDK (not available here): a pushed message.
package com.umeng.message;

public final class UMessage {

    public final String text;

    public UMessage(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
