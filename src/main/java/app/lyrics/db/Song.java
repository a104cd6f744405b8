package app.lyrics.db;

/**
 * One gf000_song row, filled field by field by LyricsDatabase.getSongs.
 */
public class Song {

    public String id, name, statusId, versionId, hangeul, romanization, english, popular;

}
