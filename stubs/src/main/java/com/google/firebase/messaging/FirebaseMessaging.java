/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging of firebase-messaging 26.0.1: the real
 * class fetches the push token and subscribes topics on Google's push servers, which can't be had
 * here (and needs a FirebaseApp built from google-services config). It takes the real class's place
 * on the class path and keeps the members the app calls: this install's token (made once, kept until
 * deleted) and the topics it is subscribed to. The rest of firebase-messaging (RemoteMessage,
 * FirebaseMessagingService, the Firebase.messaging extension) is the real library.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private String token;
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** This install's token; a new one is made after deleteToken. */
    public synchronized Task<String> getToken() {
        // The token is a random value made on the device and given at once, unlike Firebase, which
        // gets a registration token from its servers.
        if (token == null) token = UUID.randomUUID().toString().replace("-", "") + ":stand-in";
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        topics.clear();
        return Tasks.forResult(null);
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** The topics this install is subscribed to (what the push servers would hold). */
    public Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
    }
}
