/*
 * Holds the four texts of a dialog: the title, the content, and the submit and cancel texts. They
 * are set only in the constructor and read through getters.
 */
package app.ir.alaks.iran;

public class DialogParams {
    private String title;
    private String content;
    private String submit;
    private String cancel;

    public String getTitle() {
        return title;
    }


    public String getContent() {
        return content;
    }

    public String getSubmit() {
        return submit;
    }

    public String getCancel() {
        return cancel;
    }

    public DialogParams(String title, String content, String submit, String cancel) {
        this.title = title;
        this.content = content;
        this.submit = submit;
        this.cancel = cancel;
    }
}
