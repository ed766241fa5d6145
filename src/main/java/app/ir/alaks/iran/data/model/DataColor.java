package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * Variety and color rows of one product, filled by WebServiceHelper.parserProduct. The lists are
 * parallel: statuses gives the row kind (1 variety header, 2 variety, 3 color header, 4 color)
 * and selects marks the one chosen row.
 */
public class DataColor {
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> vals = new ArrayList<>();
    public ArrayList<String> codes = new ArrayList<>();
    public ArrayList<String> fixer_codes = new ArrayList<>();
    public ArrayList<String> cuts = new ArrayList<>();
    public ArrayList<String> types = new ArrayList<>();
    public ArrayList<Integer> statuses = new ArrayList<>();
    public ArrayList<Boolean> selects = new ArrayList<>();
}
