/*
 * A single method; implementations turn raw advert bytes into WeightData records.
 */
package unnamed;

import java.util.List;

/** Decodes a scale's advert payload into its weight records. */
public interface ScaleAdvParser {
    List<WeightData> parse(byte[] data);
}
