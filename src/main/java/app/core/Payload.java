/*
 * Serializable holder for a message, a code, a label and two string lists, tags and items. label
 * and items have only getters, so no method in this class assigns them.
 */
package app.core;

import java.io.Serializable;
import java.util.List;

public class Payload implements Serializable {
    private String message;
    private List<String> tags;
    private String label;
    private String code;

    private List<String> items;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getItems() {
        return items;
    }
}
