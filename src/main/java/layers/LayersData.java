package layers;

import java.util.List;

/**
 * Layer settings read from a json asset: the selected index and the layers.
 */
public class LayersData {
    public int index;
    public List<Object> layers;
}
