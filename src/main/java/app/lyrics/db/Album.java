package app.lyrics.db;

/**
 * One album of LyricsDatabase.getAlbums, with its version's name and its cover as PNG bytes.
 */
public class Album {

    public final String id, name, version, releaseDate;
    public final byte[] photo;

    public Album(String id, String name, String version, String releaseDate, byte[] photo) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.releaseDate = releaseDate;
        this.photo = photo;
    }

}
