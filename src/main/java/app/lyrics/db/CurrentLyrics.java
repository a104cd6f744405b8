package app.lyrics.db;

/**
 * The song being read, shared by the lyrics fragments.
 */
public class CurrentLyrics {

    private static final CurrentLyrics instance = new CurrentLyrics();

    public String hangeul, romanization, english;

    public static CurrentLyrics getInstance() {
        return instance;
    }

}
