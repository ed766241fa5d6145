package app.ir.alaks.iran.util;

/**
 * One app language as the server sends it (getLanguageById, getAllLanguage and key "3" of
 * getAllMain), read by Gson through the field names. text holds every UI string of the language.
 */
public class Language {

    private String id;
    private String name;
    private String en_name;
    private String flag;
    private String alias;
    /**
     * Starts as an empty Text, so screens that show texts before the server answers (Splash's
     * no-network popup) read " null" instead of failing. Gson replaces it when "text" is sent.
     */
    private Text text = new Text();

    public Language() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getFlag() {
        return flag;
    }

    public String getAlias() {
        return alias;
    }

    public Text getText() {
        return text;
    }
}
