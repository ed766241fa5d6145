package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * Home slider image addresses (key "0" of getAllMain).
 */
public class DataSlider {
    public ArrayList<String> images = new ArrayList<>();
}
