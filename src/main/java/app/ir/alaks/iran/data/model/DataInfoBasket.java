package app.ir.alaks.iran.data.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Basket rows read from the local table by WebServiceHelper.parseDatabase. The lists are
 * parallel by row position; counts maps a product key to its count.
 */
public class DataInfoBasket {
    public ArrayList<Integer> idesProducts = new ArrayList<>();
    public ArrayList<Integer> ides = new ArrayList<>();
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<Integer> mainPrices = new ArrayList<>();
    public ArrayList<String> pictures = new ArrayList<>();
    public ArrayList<String> codes = new ArrayList<>();
    public ArrayList<Integer> status = new ArrayList<>();
    public HashMap<Integer, Integer> counts = new HashMap<>();

    public void clear() {
        idesProducts.clear();
        ides.clear();
        names.clear();
        mainPrices.clear();
        pictures.clear();
        codes.clear();
        status.clear();
        counts.clear();
    }
}
