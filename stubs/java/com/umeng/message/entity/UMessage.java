// Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage). Only a test builds
// one here and hands it to PushAgent.deliverForTest.
package com.umeng.message.entity;

public class UMessage {

    /** "custom" for a message the app handles itself, otherwise it is shown as a notification. */
    public String display_type;

    public String title;

    public String text;

    /** The app's own payload (a JSON text for this app). */
    public String custom;

    /** Chooses the notification style; 0 is the default. */
    public int builder_id;
}
