/*
 * Gson base for notification payloads carrying an id, content and url, read through final getters;
 * subclasses add their own fields.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification;

import com.google.gson.annotations.SerializedName;

public class BaseNotificationJson {
    public static final int $stable = 8;
    @SerializedName("id")
    private long id;
    @SerializedName("content")
    private String content;
    @SerializedName("url")
    private String url;

    public final String getContent() {
        return this.content;
    }

    public final long getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        // Quotes the numeric id like the strings; a null content or url prints as null.
        return "BaseNotificationJson{id='" + this.id + "', content='" + this.content + "', url='" + this.url + "'}";
    }
}
