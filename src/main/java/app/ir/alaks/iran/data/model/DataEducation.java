package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * Education items of one group, filled by WebServiceHelper.parserAllEdccationResult. The lists
 * are parallel; types "1" means the item is a video at videos.
 */
public class DataEducation {
    public ArrayList<Integer> ides = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> content = new ArrayList<>();
    public ArrayList<String> pictures = new ArrayList<>();
    public ArrayList<String> dates = new ArrayList<>();
    public ArrayList<String> types = new ArrayList<>();
    public ArrayList<String> videos = new ArrayList<>();

    public void clear() {
        ides.clear();
        titles.clear();
        content.clear();
        pictures.clear();
        dates.clear();
        types.clear();
        videos.clear();
    }
}
