package app.lyrics.db;

/**
 * One row of the "more apps" table, with its icon as PNG bytes.
 */
public class App {

    public final String id, name, link;
    public final byte[] icon;

    public App(String id, String name, String link, byte[] icon) {
        this.id = id;
        this.name = name;
        this.link = link;
        this.icon = icon;
    }

}
