package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * Agents of one province, filled by WebServiceHelper.parserAgents. The lists are parallel: one
 * entry per agent in each. maps holds "lat,lng".
 */
public class DataAgent {
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> addresses = new ArrayList<>();
    public ArrayList<String> tells = new ArrayList<>();
    public ArrayList<String> mobiles = new ArrayList<>();
    public ArrayList<String> maps = new ArrayList<>();

    public void clear() {
        titles.clear();
        addresses.clear();
        tells.clear();
        mobiles.clear();
        maps.clear();
    }
}
