package unnamed;

import java.util.List;

/** Decodes a scale's advert payload into its weight records. */
public interface Marker2 {
    List<WeightData> parse(byte[] data);
}
