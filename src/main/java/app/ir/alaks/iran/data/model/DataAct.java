package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * Rows for row_act: a title and an image address per position.
 */
public class DataAct {
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> images = new ArrayList<>();
}
