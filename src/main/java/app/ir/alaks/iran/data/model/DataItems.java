package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * Home tiles (key "2" of getAllMain): a title and an image address each.
 */
public class DataItems {
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> images = new ArrayList<>();
}
