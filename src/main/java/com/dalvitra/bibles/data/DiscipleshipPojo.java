/*
 * Holds one lesson row for the lessons list along with its read flag. The empty constructor and
 * public accessors make it a simple bean, and the three-argument constructor sets every field at
 * once.
 */
package com.dalvitra.bibles.data;

/**
 * One discipleship lesson in the lessons list: its name (the "fileName" in discipleship.json, also
 * the title of the lesson), whether it has been read, and its text (the lists leave it "": the
 * viewer reads the lesson's .txt asset itself).
 */
public class DiscipleshipPojo {
    private String discipleship_name;
    private boolean is_read;
    private String discipleship_text;

    public DiscipleshipPojo() {
    }

    public DiscipleshipPojo(String discipleship_name, boolean is_read, String discipleship_text) {
        this.discipleship_name = discipleship_name;
        this.is_read = is_read;
        this.discipleship_text = discipleship_text;
    }

    public String getDiscipleship_name() {
        return discipleship_name;
    }

    public void setDiscipleship_name(String discipleship_name) {
        this.discipleship_name = discipleship_name;
    }

    /**
     * Named getIs_read rather than isIs_read, so bean introspection sees a property called
     * is_read, matching the field.
     */
    public boolean getIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public String getDiscipleship_text() {
        return discipleship_text;
    }

    public void setDiscipleship_text(String discipleship_text) {
        this.discipleship_text = discipleship_text;
    }
}
