package unnamed;

/** One workout type the band lists, by its code. */
public class SportTypeItem {
    public final int type;

    public SportTypeItem(int type) {
        this.type = type;
    }
}
