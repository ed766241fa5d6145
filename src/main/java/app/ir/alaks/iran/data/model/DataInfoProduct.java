package app.ir.alaks.iran.data.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product list rows, filled by WebServiceHelper.parserAllProducts. The lists are parallel;
 * statuses is 0 for placeholder rows and 1 for real ones, and counts maps a product id to the
 * count in the basket.
 */
public class DataInfoProduct {
    public ArrayList<Integer> ides = new ArrayList<>();
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> pictures = new ArrayList<>();
    public ArrayList<Integer> statuses = new ArrayList<>();
    public HashMap<Integer, Integer> counts = new HashMap<>();

    public void clear() {
        ides.clear();
        names.clear();
        pictures.clear();
        statuses.clear();
        counts.clear();
    }
}
