package net.mivorio.dev859428.app977687;

/** One entry of the track list: its artist, its title and the image the list shows beside it. */
public class ItemProperty {

    private final String artist;
    private final String title;
    private final int image;

    public ItemProperty(String artist, String title, int image) {
        this.artist = artist;
        this.title = title;
        this.image = image;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
