/*
 * Mutable record with one public field; AppListResponseHandler creates one per user of the reply.
 */
package app.call.video.core.model;

/**
 * One user of the server's user list. channel is the user's video URL, played by the video call
 * screen when a random call starts.
 */
public class UserModel {
    public String channel;
}
