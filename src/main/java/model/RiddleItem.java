package model;

/**
 * One entry of a list: a later-word (type 0, riddle and answer) or a tongue twister (type 1,
 * title and content).
 */
public class RiddleItem {
    private String title;
    private String content;
    /**
     * 0 means later-word and 1 means tongue twister; the constructor does not check the value.
     */
    private int type;

    public RiddleItem(String title, String content, int type) {
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Riddle and answer are the same two fields as title and content under other names.
     */
    public String getRiddle() {
        return title;
    }

    public String getAnswer() {
        return content;
    }

    public int getType() {
        return type;
    }
}
