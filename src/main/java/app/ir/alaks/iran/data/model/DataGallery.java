package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * Gallery groups or images, filled by WebServiceHelper.parserAllGallery and
 * parserAllGalleryResult. statuses is 0 for placeholder rows and 1 for real ones.
 */
public class DataGallery {
    public ArrayList<String> ides = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<Integer> statuses = new ArrayList<>();

    public void clear() {
        ides.clear();
        titles.clear();
        images.clear();
        statuses.clear();
    }
}
