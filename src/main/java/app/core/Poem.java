package app.core;

import java.util.List;

/**
 * The text shown by the detail screen: title, author, dynasty, content lines and notes.
 */
public class Poem {
    private String title;
    private String author;
    private String dynasty;
    private List<String> contents;
    private List<String> notes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDynasty() {
        return dynasty;
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public List<String> getNotes() {
        return notes;
    }
}
