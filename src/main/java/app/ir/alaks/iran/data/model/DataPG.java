package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * Id and name pairs (provinces, education groups), filled by WebServiceHelper.parserProvinsec.
 */
public class DataPG {
    public ArrayList<String> ides = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    public void clear() {
        ides.clear();
        titles.clear();
    }
}
